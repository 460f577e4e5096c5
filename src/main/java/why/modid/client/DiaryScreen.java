/*
 * Client screen that lays out one slot per diary page in a five-column grid and marks which pages
 * the local player currently carries. Collection is recomputed by scanning the inventory on every
 * render. The FINAL button, which opens RitualChoiceScreen, is added only while the screen
 * initialises. Picking up the last page with the screen open therefore does not show the button
 * until the screen is initialised again. The game keeps running while the screen is open.
 */
package why.modid.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import why.modid.item.ModItems;

@Environment(EnvType.CLIENT)
public class DiaryScreen extends class_437 {

    private static final int SLOT_SIZE = 32;
    private static final int PADDING = 8;
    private static final int BORDER_THICKNESS = 1;

    public DiaryScreen() {
        super(class_2561.method_43470("Кровавые страницы Эрдрика"));
    }

    @Override
    protected void method_25426() {
        // Кнопка "Закрыть"
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Закрыть"),
                button -> this.method_25419()
        ).method_46434(this.field_22789 / 2 - 50, this.field_22790 - 40, 100, 20).method_46431());

        // Кнопка "ФИНАЛ" — появляется только когда собраны все 10 страниц
        if (countCollected() >= ModItems.TOTAL_PAGES) {
            // Placed at height - 65, 25 pixels above the close button; the progress line sits
            // higher still, at height - 85.
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43470("§4ФИНАЛ"),
                    button -> {
                        if (field_22787 != null) {
                            field_22787.method_1507(new RitualChoiceScreen());
                        }
                    }
            ).method_46434(this.field_22789 / 2 - 50, this.field_22790 - 65, 100, 20).method_46431());
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFF4444);

        int totalSlots = ModItems.TOTAL_PAGES;
        int cols = 5;
        // Example: with 10 pages and 5 columns, rows = 2, so the grid is 5 * 32 + 4 * 8 = 192 wide
        // and 2 * 32 + 8 = 72 high. The grid is then centred on the screen.
        int rows = (int) Math.ceil((double) totalSlots / cols);

        int gridWidth = cols * SLOT_SIZE + (cols - 1) * PADDING;
        int gridHeight = rows * SLOT_SIZE + (rows - 1) * PADDING;

        int startX = (this.field_22789 - gridWidth) / 2;
        int startY = (this.field_22790 - gridHeight) / 2;

        for (int i = 0; i < totalSlots; i++) {
            int col = i % cols;
            int row = i / cols;

            int x = startX + col * (SLOT_SIZE + PADDING);
            int y = startY + row * (SLOT_SIZE + PADDING);

            context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x80000000);

            // Slot i shows page i + 1, matching the 1-based DIARY_PAGES indexing used in the rest
            // of this screen.
            class_1799 stack = new class_1799(ModItems.DIARY_PAGES[i + 1]);
            boolean hasPage = field_22787 != null && field_22787.field_1724 != null
                    && hasItemInInventory(stack);

            int borderColor = hasPage ? 0xFF00FF00 : 0xFF555555;
            drawBorder(context, x, y, SLOT_SIZE, SLOT_SIZE, borderColor);

            if (hasPage) {
                // The icon is drawn 16 pixels wide, so an offset of (32 - 16) / 2 = 8 centres it
                // in the slot.
                context.method_51427(stack, x + (SLOT_SIZE - 16) / 2, y + (SLOT_SIZE - 16) / 2);
            } else {
                context.method_25300(this.field_22793, "?", x + SLOT_SIZE / 2, y + SLOT_SIZE / 2 - 4, 0xFF888888);
            }
        }

        // This scans the inventory once more for every page on every frame.
        int collected = countCollected();
        String progress = "Собрано: " + collected + " / " + totalSlots;
        context.method_25300(this.field_22793, progress, this.field_22789 / 2, this.field_22790 - 85, 0xFFFFFFAA);

        // Called last, so the buttons are drawn on top of the grid and the text.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x, y, x + width, y + BORDER_THICKNESS, color);
        context.method_25294(x, y + height - BORDER_THICKNESS, x + width, y + height, color);
        context.method_25294(x, y, x + BORDER_THICKNESS, y + height, color);
        context.method_25294(x + width - BORDER_THICKNESS, y, x + width, y + height, color);
    }

    /**
     * Matches by item type only across every inventory slot, ignoring count and any other stack
     * data.
     */
    private boolean hasItemInInventory(class_1799 stack) {
        if (field_22787 == null || field_22787.field_1724 == null) return false;
        for (int i = 0; i < field_22787.field_1724.method_31548().method_5439(); i++) {
            class_1799 slot = field_22787.field_1724.method_31548().method_5438(i);
            if (!slot.method_7960() && slot.method_7909() == stack.method_7909()) return true;
        }
        return false;
    }

    /**
     * Returns 0 when no player is loaded, which also keeps the FINAL button hidden.
     */
    private int countCollected() {
        if (field_22787 == null || field_22787.field_1724 == null) return 0;
        int count = 0;
        for (int i = 1; i <= ModItems.TOTAL_PAGES; i++) {
            class_1799 stack = new class_1799(ModItems.DIARY_PAGES[i]);
            if (hasItemInInventory(stack)) count++;
        }
        return count;
    }

    /**
     * Returning false keeps the game running while the diary is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
