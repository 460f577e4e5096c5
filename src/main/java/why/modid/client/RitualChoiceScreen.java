/*
 * Modal choice screen with four buttons, each sending a different command through the player's
 * network handler and then closing the screen. Rendering draws a dark full-screen backdrop and two
 * centred lines of text. The inherited render then draws the buttons on top.
 */
package why.modid.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class RitualChoiceScreen extends class_437 {

    public RitualChoiceScreen() {
        super(class_2561.method_43470("Выбор Эрдрика"));
    }

    @Override
    protected void method_25426() {
        int centerX = field_22789 / 2;
        // The buttons form a 2x2 grid of 100x20 cells. Columns at centerX - 110 and centerX + 10
        // leave a 20 px gap, and rows at startY and startY + 30 leave 10 px. At a height of 240,
        // startY is 90, below the title at 50 and the subtitle at 70.
        int startY = field_22790 / 2 - 30;

        // Кнопка 1: Упокоить
        method_37063(class_4185.method_46430(
                class_2561.method_43470("§aУпокоить душу"),
                btn -> {
                    sendCommand("horrormod_peace");
                    // Sending comes before closing, so the command goes out while the screen still
                    // holds its client reference.
                    method_25419();
                }
        ).method_46434(centerX - 110, startY, 100, 20).method_46431());

        // Кнопка 2: Занять его место
        method_37063(class_4185.method_46430(
                class_2561.method_43470("§4Занять его место"),
                btn -> {
                    sendCommand("horrormod_become");
                    method_25419();
                }
        ).method_46434(centerX + 10, startY, 100, 20).method_46431());

        // Кнопка 3: Стать призраком
        method_37063(class_4185.method_46430(
                class_2561.method_43470("§8Стать призраком"),
                btn -> {
                    sendCommand("horrormod_ghost");
                    method_25419();
                }
        ).method_46434(centerX - 110, startY + 30, 100, 20).method_46431());

        // Кнопка 4: Убить Эрдрика
        method_37063(class_4185.method_46430(
                class_2561.method_43470("§5Убить Эрдрика"),
                btn -> {
                    sendCommand("horrormod_kill");
                    method_25419();
                }
        ).method_46434(centerX + 10, startY + 30, 100, 20).method_46431());
    }

    private void sendCommand(String command) {
        // With no client or player the choice is silently dropped, but the button still closes the
        // screen.
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.field_3944.method_45730(command);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Тёмный фон
        context.method_25294(0, 0, field_22789, field_22790, 0xC0000000);

        // Заголовок
        context.method_27534(
                field_22793,
                class_2561.method_43470("§4§lДуша Эрдрика ждёт твоего решения"),
                field_22789 / 2,
                field_22790 / 2 - 70,
                0xFFFFFFFF
        );

        // Подзаголовок
        context.method_27534(
                field_22793,
                class_2561.method_43470("§7Четыре пути. Выбор необратим."),
                field_22789 / 2,
                field_22790 / 2 - 50,
                0xFFAAAAAA
        );

        // Called last so the buttons paint over the backdrop and the text.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
