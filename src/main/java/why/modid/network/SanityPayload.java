/*
 * A server-to-client packet carrying one int sanity value, sent to a single player through
 * SanityNetwork.sendSanity.
 */
package why.modid.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Пакет с уровнем sanity — сервер рассылает клиенту.
 */
public record SanityPayload(int sanity) implements class_8710 {

    public static final class_8710.class_9154<SanityPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("horror-mod-by-why", "sanity"));

    /**
     * Encodes only the sanity field and decodes it straight into the constructor, so the client
     * sees exactly the int the server sent.
     */
    public static final class_9139<class_9129, SanityPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48550, SanityPayload::sanity,
                    SanityPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
