/*
 * Every 200 ticks, this sends each player in any world a whisper, but only if some StalkerEntity
 * is within 16 blocks of them. The whisper tier depends on how many distinct diary pages the
 * player carries, and 30% of whispers also play a sound at the player. It has no world filter, no
 * FearDirector gate and no per-player state, only one shared tick counter.
 */
package why.modid.world;

import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import why.modid.entity.StalkerEntity;
import why.modid.item.ModItems;

public class WhisperHandler {

    private static final Random RANDOM = new Random();
    private static int tickCounter = 0;
    private static final int INTERVAL = 200;
    private static final double WHISPER_RADIUS = 16.0;

    private static final String[] WHISPERS_EARLY = {
            "§7Ты слышишь чей-то вздох...",
            "§7Где-то рядом что-то шевельнулось.",
            "§7Холод пробежал по спине...",
            "§7Ты не один."
    };

    private static final String[] WHISPERS_MID = {
            "§7...я помню тебя...",
            "§7...верни меня...",
            "§7...они сожгли меня...",
            "§7...не оставляй меня в темноте..."
    };

    private static final String[] WHISPERS_LATE = {
            "§4Ты почти закончил. Почти.",
            "§4Он рядом. Он всегда рядом.",
            "§4Беги, пока можешь...",
            "§4Я чувствую твой страх."
    };

    private static final String[] WHISPERS_FINAL = {
            "§4§lТы собрал всё. Теперь ты должен решить.",
            "§4§lСвет или тьма? Жизнь или смерть?",
            "§4§lЯ жду тебя у алтаря..."
    };

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < INTERVAL) return;
            tickCounter = 0;

            for (class_3218 world : server.method_3738()) {
                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;

                    class_238 searchBox = player.method_5829().method_1014(WHISPER_RADIUS);
                    // The predicate accepts every StalkerEntity, tagged watchers included.
                    List<StalkerEntity> stalkers = world.method_8390(
                            StalkerEntity.class, searchBox, e -> true);
                    if (stalkers.isEmpty()) continue;

                    int pages = countPages(player);
                    String whisper = pickWhisper(pages);
                    player.method_7353(class_2561.method_43470(whisper), true);

                    // This is rolled separately from the message, so about three whispers in ten
                    // come with the sound.
                    if (RANDOM.nextFloat() < 0.3f) {
                        world.method_8396(null, player.method_24515(),
                                class_3417.field_38062,
                                class_3419.field_15256, 0.5f, 1.0f);
                    }
                }
            }
        });
    }

    // Counts distinct diary pages (1..10) held anywhere in the inventory
    private static int countPages(class_3222 player) {
        int count = 0;
        // The page loop is outer, so each page index adds at most 1 however many stacks of it
        // exist. The break ends the slot scan at the first match, and index 0 of DIARY_PAGES is
        // never read. The cost is TOTAL_PAGES times the slot count.
        for (int i = 1; i <= ModItems.TOTAL_PAGES; i++) {
            for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
                class_1799 stack = player.method_31548().method_5438(slot);
                if (!stack.method_7960() && stack.method_7909() == ModItems.DIARY_PAGES[i]) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Tiers by count: 0 gives EARLY, 1 to 4 MID, 5 or 6 LATE, and 7 or more FINAL. For example, 5
     * pages fails the first two tests and returns a LATE line.
     */
    private static String pickWhisper(int pages) {
        if (pages == 0) return WHISPERS_EARLY[RANDOM.nextInt(WHISPERS_EARLY.length)];
        if (pages <= 4)  return WHISPERS_MID[RANDOM.nextInt(WHISPERS_MID.length)];
        if (pages <= 6)  return WHISPERS_LATE[RANDOM.nextInt(WHISPERS_LATE.length)];
        return WHISPERS_FINAL[RANDOM.nextInt(WHISPERS_FINAL.length)];
    }
}
