package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host: Fabric's ClientPlayNetworking, the client's receiver for each payload id. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        // A second handler for the same id replaces the first, where Fabric's returns false and
        // keeps the first.
        RECEIVERS.put(id.id(), handler);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_310 client, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().id());
        if (handler != null) handler.receive(payload, client);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, class_310 context);
    }
}
