/*
 * Each server tick, first counts down queued StalkerEntity removals and then adds one to a
 * per-player counter for the world keyed class_3218.field_25179. When a counter reaches 1200 it is
 * reset. On a 20% roll that FearDirector.tryAmbientScare also allows, spawnPeripheral places a
 * stalker 8 to 15 blocks away, roughly 60 to 80 degrees to one side of the player's method_36454
 * angle. The stalker is turned toward the player and queued for removal 30 ticks later. Removals
 * are processed before spawning within the same callback, so a new entry first counts down on the
 * following tick. The timer map and the removal list are cleared when the server stops.
 */
package why.modid.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import why.modid.entity.ModEntities;
import why.modid.entity.StalkerEntity;

public class PeripheralStalkerHandler {

    private static final Random RANDOM = new Random();

    // Отслеживаем таймеры для каждого игрока
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();

    // Ожидающие удаления сталкеры
    private static final List<PendingRemoval> pendingRemovals =
            new ArrayList<>();

    /**
     * Pairs a spawned stalker with the world it was spawned in and a countdown. ticksLeft is the
     * only field that changes.
     */
    private static class PendingRemoval {
        final StalkerEntity stalker;
        final class_3218 world;
        int ticksLeft;

        PendingRemoval(StalkerEntity stalker, class_3218 world, int ticks) {
            this.stalker = stalker;
            this.world = world;
            this.ticksLeft = ticks;
        }
    }

    // Интервал проверки — каждые 60 секунд
    private static final int CHECK_INTERVAL = 20 * 60;
    private static final float TRIGGER_CHANCE = 0.20f; // 20%

    static {
        // Очищаем при остановке сервера
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            playerTimers.clear();
            pendingRemovals.clear();
        });
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Обрабатываем отложенные удаления
            pendingRemovals.removeIf(p -> {
                // The countdown is decremented before the test, so an entry added with 30 on tick
                // T is handled on tick T+30.
                p.ticksLeft--;
                if (p.ticksLeft <= 0) {
                    // If method_5805 is false, the entry is simply dropped without particles or
                    // method_31472. Either way it leaves the list once the countdown reaches zero.
                    if (p.stalker.method_5805()) {
                        // Эффект исчезновения
                        if (p.world != null) {
                            // Spawns class_2398.field_11251 particles through method_65096 at the
                            // stalker's position raised by 1.0 on Y, before the stalker is
                            // removed.
                            p.world.method_65096(
                                    class_2398.field_11251,
                                    p.stalker.method_23317(), p.stalker.method_23318() + 1.0, p.stalker.method_23321(),
                                    30, 0.4, 0.8, 0.4, 0.05);
                        }
                        p.stalker.method_31472();
                    }
                    return true;
                }
                return false;
            });

            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179))
                    continue;

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;

                    UUID id = player.method_5667();

                    int timer = playerTimers.getOrDefault(id, 0) + 1;
                    playerTimers.put(id, timer);
                    // The counter is incremented before the comparison, so a check happens on
                    // every 1200th counted tick for each player.
                    if (timer < CHECK_INTERVAL) continue;
                    playerTimers.put(id, 0);

                    if (RANDOM.nextFloat() > TRIGGER_CHANCE) continue;
                    // tryScare has already recorded the current tick at this point, so a spawn
                    // that spawnPeripheral later rejects still uses up FearDirector's gap.
                    if (!FearDirector.tryAmbientScare(world)) continue;

                    spawnPeripheral(player, world);
                }
            }
        });
    }

    private static void spawnPeripheral(class_3222 player, class_3218 world) {
        // The angle is the player's method_36454 plus or minus 70, plus jitter in [-10, 10)
        // degrees, giving an offset of 60 to 80 degrees to either side.
        double angle = Math.toRadians(
                player.method_36454() + (RANDOM.nextBoolean() ? 70 : -70)
                        + (RANDOM.nextDouble() - 0.5) * 20);

        // The distance falls in [8, 15) blocks.
        double distance = 8.0 + RANDOM.nextDouble() * 7.0;
        // For an angle of 90 degrees, sin is 1 and cos is 0, so x = px - d and z = pz. The int
        // cast truncates toward zero, so -3.7 becomes -3.
        int x = (int)(player.method_23317() - Math.sin(angle) * distance);
        int z = (int)(player.method_23321() + Math.cos(angle) * distance);
        // The Y value comes from method_8624 with class_2902.class_2903.field_13202 at the chosen
        // x and z.
        int y = world.method_8624(
                class_2902.class_2903.field_13202, x, z);

        class_2338 pos =
                new class_2338(x, y, z);

        // Проверяем — достаточно ли места для стоящего моба
        if (!world.method_8320(pos).method_26215()) return;
        // Both pos and pos.method_10084 must pass method_26215. Otherwise the method returns, with
        // the player's counter already reset and the shared gap already consumed.
        if (!world.method_8320(pos.method_10084()).method_26215()) return;

        StalkerEntity stalker = ModEntities.STALKER
                .method_5883(world, class_3730.field_16467);
        // If method_5883 returns null, nothing is spawned or queued.
        if (stalker == null) return;

        // Adding 0.5 puts the stalker at the centre of the block column.
        stalker.method_5808(x + 0.5, y, z + 0.5, 0.0f, 0.0f);

        // Направляем к игроку
        double dx = player.method_23317() - stalker.method_23317();
        double dz = player.method_23321() - stalker.method_23321();
        // atan2(dz, dx) minus 90 gives the yaw. A player straight along +Z (dx 0, dz 5) gives 90 -
        // 90 = 0, which matches the sin/cos convention used for placement above.
        float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90);
        stalker.method_36456(yaw);
        stalker.method_5847(yaw);
        stalker.method_5636(yaw);
        stalker.method_5977(true);
        stalker.method_5875(true);
        stalker.method_18800(0, 0, 0);
        stalker.method_5684(true);
        stalker.method_5780("peripheral");

        // The entity is added to the world only after all of its position, rotation and flags are
        // set.
        world.method_8649(stalker);

        // Queued for 30 ticks, which removeIf counts down at the start of each later tick.
        pendingRemovals.add(new PendingRemoval(stalker, world, 30));
    }
}
