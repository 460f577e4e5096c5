/*
 * A server-to-client packet asking for a sky effect that lasts durationTicks ticks. Its shape
 * matches HudGlitchPayload, but its own ID keeps the two packets apart, and
 * SanityNetwork.sendSkyCorruption sends it.
 */
package why.modid.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Пакет искажения неба с длительностью в тиках.
 */
public record SkyCorruptionPayload(int durationTicks) implements class_8710 {

    /**
     * The path "sky_corruption" under the mod namespace must differ from every other payload ID
     * registered in SanityNetwork.
     */
    public static final class_8710.class_9154<SkyCorruptionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("horror-mod-by-why", "sky_corruption"));

    public static final class_9139<class_9129, SkyCorruptionPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48550, SkyCorruptionPayload::durationTicks,
                    SkyCorruptionPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
