package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_5132;
import net.minecraft.class_6880;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host: Fabric's FabricDefaultAttributeRegistry; living entities read their health from it. */
public final class FabricDefaultAttributeRegistry {
    private static final Map<class_1299<?>, class_5132.class_5133> ATTRIBUTES = new HashMap<>();

    private FabricDefaultAttributeRegistry() {}

    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        ATTRIBUTES.put(type, builder);
    }

    /**
     * Fabric has no value method; here a type never registered gives the fallback.
     */
    public static double value(class_1299<?> type, class_6880<class_1320> attribute, double fallback) {
        class_5132.class_5133 builder = ATTRIBUTES.get(type);
        return builder == null ? fallback : builder.get(attribute, fallback);
    }
}
