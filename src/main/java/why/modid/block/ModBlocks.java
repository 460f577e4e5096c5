/*
 * Creates the mod's cursed altar block and its matching item when register is called, and keeps
 * the block in a static field that other code reads afterwards.
 */
package why.modid.block;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import why.modid.HorrorModBYWHY;

public class ModBlocks {

    /**
     * Null until register runs, so code that reads it, such as the item group entries, must run
     * after register.
     */
    public static class_2248 CURSED_ALTAR;

    /**
     * Registers the altar block and its block item under the same id. ModItems reads CURSED_ALTAR
     * when its item group entries are built.
     */
    public static void register() {
        class_2960 id = HorrorModBYWHY.id("cursed_altar");
        // The same key goes into the block's settings and into the registration call, so both
        // carry one id.
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, id);
        CURSED_ALTAR = class_2378.method_39197(class_7923.field_41175, key,
                new CursedAltarBlock(class_4970.class_2251.method_9637().method_63500(key)));

        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
        // Must come after CURSED_ALTAR is assigned above, since the item wraps that block; the
        // item key reuses the id "cursed_altar" under the item registry.
        class_2378.method_39197(class_7923.field_41178, itemKey,
                new class_1747(CURSED_ALTAR, new class_1792.class_1793().method_63686(itemKey)));

        HorrorModBYWHY.LOGGER.info("[HorrorMod] Блоки зарегистрированы.");
    }
}
