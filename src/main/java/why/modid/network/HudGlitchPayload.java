/*
 * A server-to-client packet carrying one int duration in ticks for a HUD glitch, registered in
 * SanityNetwork and sent by sendHudGlitch.
 */
package why.modid.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record HudGlitchPayload(int durationTicks) implements class_8710 {

    public static final class_8710.class_9154<HudGlitchPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("horror-mod-by-why", "hud_glitch"));

    /**
     * Writes and reads only durationTicks, using the record's accessor to encode and its
     * constructor to decode.
     */
    public static final class_9139<class_9129, HudGlitchPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48550, HudGlitchPayload::durationTicks,
                    HudGlitchPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
