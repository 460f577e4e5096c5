/*
 * A server-to-client signal with no fields: receiving it is the whole message, and SanityNetwork
 * sends it through sendCorruption.
 */
package why.modid.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Пакет хоррор-искажения — сервер просит клиента применить эффекты
 * искажения. Пакет не несёт данных.
 */
public record CorruptionPayload() implements class_8710 {

    public static final class_8710.class_9154<CorruptionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("horror-mod-by-why", "corruption"));

    /**
     * Because there is nothing to read or write, the codec hands back this single shared instance
     * whenever a packet is decoded.
     */
    public static final class_9139<class_9129, CorruptionPayload> CODEC =
            class_9139.method_56431(new CorruptionPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
