/*
 * On each HUD frame, draws a sanity bar above the hotbar using the value last received from the
 * server. It skips drawing when there is no player, when a client option flag is set, or when
 * either of two player checks is true. The bar is a black outline, a translucent background and a
 * fill proportional to sanity out of 100, with a centred "N / 100" label and a grey S marker.
 */
package why.modid.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class SanityHudRenderer {

    public static void register() {
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 client = class_310.method_1551();
            if (client == null || client.field_1724 == null) return;
            if (client.field_1690.field_1842) return;
            if (client.field_1724.method_68878() || client.field_1724.method_7325())
                return;

            int sanity = ClientSanityData.getSanity();

            int screenWidth = drawContext.method_51421();
            int screenHeight = drawContext.method_51443();

            // Позиция полосы — над хотбаром
            int x = screenWidth / 2 - 91;
            // 49 px up from the bottom puts the bar above the hotbar row, and centre minus 91
            // lines its left edge up with the hotbar's left edge.
            int y = screenHeight - 49;

            // Размеры полосы
            int barWidth = 80;
            int barHeight = 5;

            // Чёрная каёмка
            drawContext.method_25294(x - 1, y - 1,
                    x + barWidth + 1, y + barHeight + 1,
                    0xFF000000);

            // Фон
            drawContext.method_25294(x, y, x + barWidth, y + barHeight,
                    0x80000000);

            // Заполнение — цвет зависит от уровня рассудка
            int filled = (int)((sanity / 100.0f) * barWidth);
            // The fill width is sanity scaled from 0-100 onto the 80 px bar and truncated, so
            // sanity 55 gives 0.55 * 80 = 44 px.
            int color = getSanityColor(sanity);
            drawContext.method_25294(x, y, x + filled, y + barHeight, color);

            // Числовое значение
            String text = sanity + " / 100";
            int textColor = 0xFFFFFFFF;
            // The label is centred over the bar by subtracting half its measured width from the
            // bar's midpoint, and it sits 10 px above the bar.
            drawContext.method_25303(client.field_1772, text,
                    x + barWidth / 2 - client.field_1772.method_1727(text) / 2,
                    y - 10, textColor);

            // Буква S (сокращение от Sanity)
            drawContext.method_25303(client.field_1772, "§7S",
                    x - 12, y - 1, 0xFFAAAAAA);
        });
    }

    private static int getSanityColor(int sanity) {
        // Thresholds are strict: 61-100 is green, 31-60 orange, 11-30 red, and 10 or lower dark
        // red, so exactly 30 shows red, not orange.
        if (sanity > 60) return 0xFF44FF44; // Зелёный
        if (sanity > 30) return 0xFFFFAA00; // Оранжевый
        if (sanity > 10) return 0xFFFF4444; // Красный
        return 0xFF880000;                  // Тёмно-красный
    }
}
