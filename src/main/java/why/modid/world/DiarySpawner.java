package why.modid.world;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import why.modid.HorrorModBYWHY;
import why.modid.item.ModItems;

/**
 * Spawns diary pages 1 to 10 in order near one overworld player. Every page after the first waits
 * until the previous one is in that player's inventory.
 */
public class DiarySpawner {

    // Кулдаун между спавнами
    private static final int COOLDOWN_MIN_TICKS = 18000;
    private static final int COOLDOWN_MAX_TICKS = 30000;

    // Начальная задержка, 2-4 минуты
    static final int INITIAL_DELAY_MIN = 2400;
    static final int INITIAL_DELAY_MAX = 4800;

    // Дистанция от игрока
    private static final int MIN_DISTANCE = 30;
    private static final int MAX_DISTANCE = 80;

    private static final class_5819 RANDOM = class_5819.method_43047();

    // Локальный счётчик тиков
    private static int tickCounter = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(DiarySpawner::onServerTick);
        HorrorModBYWHY.LOGGER.info("[HorrorMod] DiarySpawner зарегистрирован.");
    }

    private static void onServerTick(MinecraftServer server) {
        tickCounter++;

        // Проверяем только раз в секунду
        if (tickCounter < 20) return;
        tickCounter = 0;

        for (class_3218 world : server.method_3738()) {
            if (!world.method_27983().equals(class_3218.field_25179)) continue;

            DiaryPersistentState state = DiaryPersistentState.get(world);

            // Все страницы уже спавнены
            if (state.getSpawnedPages().size() >= ModItems.TOTAL_PAGES) continue;

            // Кулдаун не истёк
            if (state.getCooldownTicks() > 0) {
                // Subtracts 20 because a pass runs every 20 ticks, e.g. 600 reaches 0 after 30
                // passes, about 30 s. max keeps the value from going negative.
                state.setCooldownTicks(Math.max(0, state.getCooldownTicks() - 20));
                continue;
            }

            // Ищем подходящего игрока
            class_3222 player = null;
            // Takes the first eligible player in list order, so with several players the same one
            // tends to be picked.
            for (class_3222 p : world.method_18456()) {
                if (!p.method_68878() && !p.method_7325()) {
                    player = p;
                    break;
                }
            }
            if (player == null) continue;

            // Находим первую ещё не заспавненную страницу
            int pageIndex = -1;
            // Page numbers are 1 to 10 and index DIARY_PAGES directly, so that array needs at
            // least 11 entries.
            for (int i = 1; i <= ModItems.TOTAL_PAGES; i++) {
                if (!state.isPageSpawned(i)) {
                    pageIndex = i;
                    break;
                }
            }
            if (pageIndex == -1) continue;

            // Проверяем что очередь соблюдена —
            // страница N появляется только если N-1 у игрока
            if (pageIndex > 1) {
                // Only the chosen player's inventory is checked. A page held by someone else or
                // dropped keeps blocking, with a retry every 600 ticks.
                boolean previousCollected = playerHasPage(player, pageIndex - 1);
                if (!previousCollected) {
                    // Ждём пока игрок подберёт предыдущую
                    state.setCooldownTicks(600); // проверяем через 30 сек
                    continue;
                }
            }

            // Спавним страницу
            boolean spawned = spawnDiary(world, player, pageIndex);
            if (spawned) {
                state.markPageSpawned(pageIndex);
                // Следующий спавн через 15-25 минут
                int cooldown = COOLDOWN_MIN_TICKS + RANDOM.method_43048(
                        COOLDOWN_MAX_TICKS - COOLDOWN_MIN_TICKS);
                // The cooldown is 18000 plus a value from method_43048(12000), about 15 to 25
                // minutes.
                state.setCooldownTicks(cooldown);
                HorrorModBYWHY.LOGGER.info(
                        "[HorrorMod] Записка #{} заспавнена. Следующая через {} мин.",
                        pageIndex, cooldown / 20 / 60);
            } else {
                // Не удалось – попробуем снова через 30 сек
                state.setCooldownTicks(600);
            }
        }
    }

    private static boolean playerHasPage(class_3222 player, int pageNumber) {
        if (pageNumber < 1 || pageNumber > ModItems.TOTAL_PAGES) return false;
        var targetItem = ModItems.DIARY_PAGES[pageNumber];
        if (targetItem == null) return false;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_7909() == targetItem) return true;
        }
        return false;
    }
    private static boolean spawnDiary(class_3218 world, class_3222 player, int pageIndex) {
        // Tries up to 40 random points. If none fits, the caller waits 600 ticks.
        for (int attempt = 0; attempt < 40; attempt++) {
            // Случайная точка в кольце вокруг игрока
            double angle    = RANDOM.method_43058() * Math.PI * 2;
            // A ring from 30 to 80 blocks around the player. The (int) casts below round toward
            // zero.
            double distance = MIN_DISTANCE + RANDOM.method_43058() * (MAX_DISTANCE - MIN_DISTANCE);
            int x = (int)(player.method_23317() + Math.cos(angle) * distance);
            int z = (int)(player.method_23321() + Math.sin(angle) * distance);

            // Убеждаемся что чанк загружен
            if (!world.method_8477(new class_2338(x, world.method_8615(), z))) continue;

            // Ищем поверхность
            int y = -1;
            // Scans down from the method_8624 height. It looks for a block and the block above it
            // that pass method_26215, with a block below that fails it and whose fluid state
            // passes method_15769. It stops at the first block below that is not air, so a point
            // over water or lava is skipped, not put in a cave under it.
            int topY = world.method_8624(
                    class_2902.class_2903.field_13202, x, z);

            // The scan stops above method_31607, so that level itself is never tested.
            for (int testY = topY; testY > world.method_31607(); testY--) {
                class_2338 pos = new class_2338(x, testY, z);
                class_2338 above = pos.method_10084();
                class_2338 below = pos.method_10074();

                var atPos   = world.method_8320(pos);
                var atAbove = world.method_8320(above);
                var atBelow = world.method_8320(below);

                if (atPos.method_26215()
                        && atAbove.method_26215()
                        && !atBelow.method_26215()
                        && atBelow.method_26227().method_15769()) {
                    y = testY;
                    break;
                }
                if (!atBelow.method_26215()) break;
            }

            // -1 marks "not found", so only spots with y ≥ 0 are used.
            if (y < 0) continue;

            // Спавним предмет
            class_1799 stack = new class_1799(ModItems.DIARY_PAGES[pageIndex]);
            // The +0.5 offsets place the item at the centre of the block.
            class_1542 itemEntity = new class_1542(
                    world, x + 0.5, y + 0.5, z + 0.5, stack
            );
            itemEntity.method_35190();
            itemEntity.method_5875(true);
            itemEntity.method_18800(0, 0, 0);
            world.method_8649(itemEntity);

            // Намёк через action bar – видит только игрок
            player.method_7353(class_2561.method_43470(
                    "§7Ты чувствуешь, что где-то рядом есть что-то важное..."
            ), true);

            // Spawns one page per call, and the hint goes only to the chosen player.
            return true;
        }
        return false;
    }
}
