/*
 * Registers the diary pages, three plain items and a cursed candle, then an item group that lists
 * them together with an altar block from ModBlocks. register() must run once, before anything
 * reads these fields, because each one stays null (or an empty array slot) until then. The group's
 * icon and entries are lambdas, so they read the fields only when the game asks for them.
 */
package why.modid.item;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import why.modid.HorrorModBYWHY;
import why.modid.block.ModBlocks;

public class ModItems {

    public static final int TOTAL_PAGES = 10;

    /**
     * Has one extra slot: index 0 stays null and pages sit at indices 1 to TOTAL_PAGES, so
     * DIARY_PAGES[n] is page n.
     */
    public static final class_1792[] DIARY_PAGES = new class_1792[TOTAL_PAGES + 1];

    public static class_1792 ASH;
    public static class_1792 SOUL_TEARS;
    public static class_1792 ANCIENT_BONE;

    public static class_1792 CURSED_CANDLE;

    public static void register() {

        // --- Страницы дневника ---
        for (int i = 1; i <= TOTAL_PAGES; i++) {
            final int pageNum = i;
            final String name = "diary_page_" + i;
            class_2960 id = HorrorModBYWHY.id(name);
            // The item's settings get the same registry key that registration uses below, so the
            // key is built first and shared by both.
            class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);
            // Pages stack to at most one per slot, so DiaryPageItem's slot count equals its page
            // count.
            class_1792 item = new DiaryPageItem(
                    new class_1792.class_1793().method_7889(1).method_63686(key),
                    pageNum
            );
            // Stores the instance that registration returns, the one later looked up by the group
            // entries.
            DIARY_PAGES[i] = class_2378.method_39197(class_7923.field_41178, key, item);
        }

        ASH = registerSimple("ash");
        SOUL_TEARS = registerSimple("soul_tears");
        ANCIENT_BONE = registerSimple("ancient_bone");

        CURSED_CANDLE = registerSimple("cursed_candle");

        class_2378.method_10230(class_7923.field_44687,
            HorrorModBYWHY.id("main"),
            FabricItemGroup.builder()
                    .method_47320(() -> new class_1799(CURSED_CANDLE))
                    .method_47321(class_2561.method_43471("itemGroup.horror-mod-by-why.main"))
                    .method_47317((context, entries) -> {
                        // Walks the same 1-based range as the registration loop and skips the
                        // unused null at index 0.
                        for (int i = 1; i <= TOTAL_PAGES; i++) {
                            entries.method_45421(DIARY_PAGES[i]);
                        }
                        entries.method_45421(ASH);
                        entries.method_45421(SOUL_TEARS);
                        entries.method_45421(ANCIENT_BONE);
                        entries.method_45421(CURSED_CANDLE);
                        entries.method_45421(ModBlocks.CURSED_ALTAR);
                    })
                    .method_47324()
        );

        HorrorModBYWHY.LOGGER.info("[HorrorMod] Все предметы зарегистрированы.");
    }

    /**
     * Builds a plain item with default settings under the mod namespace and returns the registered
     * instance.
     */
    private static class_1792 registerSimple(String name) {
        class_2960 id = HorrorModBYWHY.id(name);
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);
        class_1792 item = new class_1792(new class_1792.class_1793().method_63686(key));
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }
}
