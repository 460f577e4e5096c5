/*
 * Draws flickering, semi-transparent red bars along all four screen edges, plus an occasional
 * horizontal streak, for a while after trigger is called. trigger sets a shared countdown to 160,
 * and each HUD render callback uses up one count. The effect therefore lasts 160 rendered frames
 * rather than a fixed time.
 */
package why.modid.client;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

/** Красные вспышки по краям экрана */
@Environment(EnvType.CLIENT)
public class CorruptionRenderer {

    private static final Random RANDOM = new Random();
    private static int ticksLeft = 0;

    public static void register() {
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            if (ticksLeft <= 0) return;
            // The count is spent before the player check, so frames without a player still shorten
            // the effect.
            ticksLeft--;

            class_310 client = class_310.method_1551();
            if (client == null || client.field_1724 == null) return;

            int w = drawContext.method_51421();
            int h = drawContext.method_51443();
            // Alpha is chosen anew each frame between 0x40 and 0x7F, which gives the flicker. It
            // is shifted into the top byte of an ARGB colour whose red channel is 0xAA.
            int alpha = 0x40 + RANDOM.nextInt(0x40);
            int color = (alpha << 24) | 0x00AA0000;
            int thickness = 15;

            drawContext.method_25294(0, 0, w, thickness, color);
            drawContext.method_25294(0, h - thickness, w, h, color);
            drawContext.method_25294(0, 0, thickness, h, color);
            drawContext.method_25294(w - thickness, 0, w, h, color);

            // About 15% of frames also draw a 2-pixel-high streak across the full width at a
            // random row.
            if (RANDOM.nextFloat() < 0.15f) {
                int y = RANDOM.nextInt(h);
                drawContext.method_25294(0, y, w, y + 2, 0x80AA0000);
            }
        });
    }

    public static void trigger() {
        ticksLeft = 160;
    }
}
