package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_5617;
import net.minecraft.class_927;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the host: Fabric's EntityRendererRegistry; the host creates the renderers when the client starts. */
public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();

    private EntityRendererRegistry() {}

    public static <E extends class_1308> void register(class_1299<? extends E> type, class_5617<E> factory) {
        FACTORIES.put(type, factory);
    }

    public static Map<class_1299<?>, class_927<?, ?, ?>> createAll() {
        Map<class_1299<?>, class_927<?, ?, ?>> renderers = new LinkedHashMap<>();
        // Each factory gets a fresh context; Fabric has no createAll, as the game builds renderers
        // itself.
        FACTORIES.forEach((type, factory) -> renderers.put(type, factory.create(new class_5617.class_5618())));
        return renderers;
    }
}
