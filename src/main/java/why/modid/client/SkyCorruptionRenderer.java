package why.modid.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class SkyCorruptionRenderer {
    private static int ticksLeft = 0;

    public static void register() {
        // Counted down once per client tick, so the effect lasts the ticks the server sent.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (ticksLeft > 0) ticksLeft--;
        });
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            if (ticksLeft <= 0) return;

            class_310 client = class_310.method_1551();
            if (client == null || client.field_1724 == null) return;

            int w = drawContext.method_51421();
            int h = drawContext.method_51443();

            // Leaves the bottom 60 pixels unshaded.
            int hudTop = h - 60; // only affect areas above the hotbar/health

            // Darken everything above the HUD
            drawContext.method_25294(0, 0, w, hudTop, 0xE0000000);
        });
    }

    public static void trigger(int durationTicks) {
        // Replaces any remaining time instead of adding to it. Zero or a negative value ends the
        // effect.
        ticksLeft = durationTicks;
    }
}
