/*
 * Adds a diary button to the inventory screen after that screen initialises; clicking it replaces
 * the open screen with a new DiaryScreen.
 */
package why.modid.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_490;

@Environment(EnvType.CLIENT)
public class InventoryButtonHandler {

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof class_490)) return;

            // Позиция кнопки — верх инвентаря рядом с аватаром
            // Стандартный инвентарь: 176x166 px
            int invWidth = 176;
            int invHeight = 166;
            // Centres the fixed 176x166 panel; at a scaled width of 480 the left edge is (480 -
            // 176) / 2 = 152, and integer division drops any odd pixel.
            int invLeft = (scaledWidth - invWidth) / 2;
            int invTop  = (scaledHeight - invHeight) / 2;

            class_4185 diaryButton = class_4185.method_46430(
                    class_2561.method_43470("3"),
                    button -> {
                        client.method_1507(new DiaryScreen());
                    }
            ).method_46434(invLeft + 78, invTop + 4, 18, 18).method_46431();

            // The button is 18x18, placed 78 px right of and 4 px below the panel's top-left
            // corner.
            Screens.getButtons(screen).add(diaryButton);
        });
    }
}
