package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

/** Stand-in for the host: Fabric's ServerEntityEvents. */
public final class ServerEntityEvents {
    /**
     * Fabric also has ENTITY_UNLOAD; this stub omits it.
     */
    public static final Event<Load> ENTITY_LOAD = new Event<>();

    private ServerEntityEvents() {}

    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }
}
