/*
 * Defines a diary page item that, when used, plays a sound and prints a header plus its own page
 * text to the user's chat. The work happens only when the world's side check passes, so the client
 * returns without printing anything. For a server player it then counts diary-page stacks in the
 * inventory and, at three or more, asks StalkerJoinHandler to grant the "collect_3_pages"
 * advancement.
 */
package why.modid.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import why.modid.world.StalkerJoinHandler;

/**
 * Страница дневника: по ПКМ выводит свой текст в чат и проигрывает звук.
 * Если у игрока в инвентаре не меньше трёх страниц, выдаётся достижение.
 */
public class DiaryPageItem extends class_1792 {

    /**
     * Chooses which translated text the page shows; ModItems passes values 1 to TOTAL_PAGES.
     */
    private final int pageNumber;

    public DiaryPageItem(class_1792.class_1793 settings, int pageNumber) {
        super(settings);
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        if (!world.method_8608()) {
            world.method_8396(null, player.method_24515(),
                    class_3417.field_17481,
                    class_3419.field_15248, 1.0f, 0.8f);

            player.method_7353(class_2561.method_43470(""), false);
            player.method_7353(class_2561.method_43470("§4§l=== Кровавая страница ==="), false);
            // The key is built from the page number, so page 3 reads
            // "item.horror-mod-by-why.diary_page_3.text" and needs a matching translation entry.
            String key = "item.horror-mod-by-why.diary_page_" + pageNumber + ".text";
            player.method_7353(class_2561.method_43471(key), false);
            player.method_7353(class_2561.method_43470(""), false);

            if (player instanceof class_3222 serverPlayer) {
                int count = 0;
                // Counts occupied slots, not distinct pages: three copies of page 1 reach the
                // threshold just as pages 1, 2 and 3 do, and a stack larger than one would still
                // count once.
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 slot = player.method_31548().method_5438(i);
                    if (!slot.method_7960() && slot.method_7909() instanceof DiaryPageItem) count++;
                }
                // This runs on every use while the condition holds, so the grant may be requested
                // repeatedly.
                if (count >= 3) StalkerJoinHandler.grantAdvancement(serverPlayer, "collect_3_pages");
            }
        }

        return class_1269.field_5812;
    }
}
