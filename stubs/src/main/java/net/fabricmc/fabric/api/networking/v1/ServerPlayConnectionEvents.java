package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Stand-in for the host: Fabric's ServerPlayConnectionEvents. */
public final class ServerPlayConnectionEvents {
    /**
     * Only DISCONNECT here; Fabric also has INIT and JOIN.
     */
    public static final Event<Disconnect> DISCONNECT = new Event<>();

    private ServerPlayConnectionEvents() {}

    public interface Disconnect {
        void onPlayDisconnect(class_3244 handler, MinecraftServer server);
    }
}
