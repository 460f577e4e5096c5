package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

/** Stand-in for the host: Fabric's ServerPlayerEvents. */
public final class ServerPlayerEvents {
    /**
     * Only AFTER_RESPAWN here; Fabric also has COPY_FROM.
     */
    public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>();

    private ServerPlayerEvents() {}

    public interface AfterRespawn {
        void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }
}
