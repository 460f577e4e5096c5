package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host: Fabric's PayloadTypeRegistry, the codec of each payload type by its id. */
public final class PayloadTypeRegistry {
    /**
     * Only playS2C here; Fabric also has playC2S and configuration registries.
     */
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();
    private final Map<class_2960, class_9139<? super class_9129, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {}

    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) throw new IllegalArgumentException("Payload type already registered: " + id.id());
    }

    /**
     * Fabric has no codec or size method; here an unregistered id throws.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_9139<class_9129, T> codec(class_8710.class_9154<?> id) {
        class_9139<class_9129, T> codec = (class_9139<class_9129, T>) codecs.get(id.id());
        if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + id.id());
        return codec;
    }

    public int size() { return codecs.size(); }
}
