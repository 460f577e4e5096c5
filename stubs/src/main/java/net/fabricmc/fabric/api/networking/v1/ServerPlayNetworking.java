package net.fabricmc.fabric.api.networking.v1;

import host.Console;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for the host: Fabric's ServerPlayNetworking. A payload is encoded with its registered
 * codec, decoded again, printed, and handed to the client's receiver when that player is the
 * client's own.
 */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static void send(class_3222 player, class_8710 payload) {
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(payload.method_56479());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        buf.flip();
        class_8710 received = codec.decode(buf);
        Console.print("packet", received.method_56479().id() + " " + received);
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
            ClientPlayNetworking.receive(client, received);
        }
    }
}
