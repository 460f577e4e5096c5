package why.modid.client;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class HudGlitchRenderer {

    private static final Random RANDOM = new Random();

    /**
     * Ticks of glitch left; zero or below means no overlay is drawn.
     */
    private static int ticksLeft = 0;

    public static void register() {
        // Counted down once per client tick, so the glitch lasts the ticks the server sent.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (ticksLeft > 0) ticksLeft--;
        });
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            if (ticksLeft <= 0) return;

            class_310 client = class_310.method_1551();
            if (client == null || client.field_1724 == null) return;

            int w = drawContext.method_51421();
            int h = drawContext.method_51443();

            // Чёрные полосы, скрывающие HUD
            drawContext.method_25294(0, h - 40, w, h - 24, 0xC0000000);
            // 182 px wide and centred, the same band the sanity bar uses as its left edge.
            drawContext.method_25294(w / 2 - 91, h - 22, w / 2 + 91, h - 2, 0xC0000000);

            // Редкие глитч-строки
            if (RANDOM.nextFloat() < 0.3f) {
                int y = RANDOM.nextInt(h);
                drawContext.method_25294(0, y, w, y + 2, 0x80FF0000);
            }
        });
    }

    public static void trigger(int durationTicks) {
        // Overwrites the remaining count; zero or negative ends the effect on the next frame.
        ticksLeft = durationTicks;
    }
}
