/*
 * Once each server tick, this walks the overworld's players and may place a motionless "watcher"
 * StalkerEntity near a player, facing them. Two UUID-keyed maps carry state between ticks.
 * spawnCooldowns holds a long random delay, and checkTimers holds the short gap between chance
 * rolls, which only counts down once that delay is zero. A spawn also needs no tagged watcher
 * within 96 blocks and a true result from FearDirector.tryAmbientScare.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5819;

import why.modid.HorrorModBYWHY;
import why.modid.entity.ModEntities;
import why.modid.entity.StalkerEntity;

public class WatcherStalkerHandler {

    private static final class_5819 RANDOM = class_5819.method_43047();
    private static final Map<UUID, Integer> checkTimers = new HashMap<>();
    private static final Map<UUID, Integer> spawnCooldowns = new HashMap<>();

    /**
     * Ticks are counted per END_SERVER_TICK call, so rolls end up 201 ticks apart: the timer is
     * set to 200, takes 200 ticks to reach 0, and the roll comes on the tick after.
     */
    private static final int CHECK_INTERVAL = 200;
    private static final int INITIAL_DELAY_MIN = 3600;
    private static final int INITIAL_DELAY_MAX = 7200;
    private static final int COOLDOWN_MIN = 6000;
    private static final int COOLDOWN_MAX = 12000;
    private static final float SPAWN_CHANCE = 0.15f;

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            checkTimers.clear();
            spawnCooldowns.clear();
        });
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;

                    UUID id = player.method_5667();
                    // -1 marks a player who has no delay assigned yet
                    int cooldown = spawnCooldowns.getOrDefault(id, -1);
                    if (cooldown == -1) {
                        // A player's first tick only stores a delay of 3600 plus a draw bounded by
                        // the 3600-tick span. The -1 sentinel keeps a stored 0 distinct from
                        // "never seen".
                        int initialDelay = INITIAL_DELAY_MIN + RANDOM.method_43048(INITIAL_DELAY_MAX - INITIAL_DELAY_MIN);
                        spawnCooldowns.put(id, initialDelay);
                        continue;
                    }
                    if (cooldown > 0) {
                        spawnCooldowns.put(id, cooldown - 1);
                        continue;
                    }

                    // After a spawn this timer still holds 200, because it is only read while the
                    // delay is zero. So the first roll after each cooldown comes about 201 ticks
                    // late.
                    int check = checkTimers.getOrDefault(id, 0);
                    if (check > 0) {
                        checkTimers.put(id, check - 1);
                        continue;
                    }

                    checkTimers.put(id, CHECK_INTERVAL);

                    if (RANDOM.method_43057() > SPAWN_CHANCE) continue;

                    // Only tagged watchers count: the filter looks for the same string
                    // spawnWatcher passes to method_5780, so other stalkers nearby do not block a
                    // spawn.
                    List<StalkerEntity> existing = world.method_8390(
                            StalkerEntity.class,
                            player.method_5829().method_1014(96.0),
                            e -> e.method_5752().contains("watcher")
                    );
                    if (!existing.isEmpty()) continue;

                    if (!FearDirector.tryAmbientScare(world)) continue;

                    if (spawnWatcher(player, world)) {
                        // Any earlier gate that fails leaves the cooldown at 0, so the player
                        // keeps rolling every 201 ticks. Only an actual placement resets it, to
                        // 6000 plus a draw bounded by 6000.
                        int nextCooldown = COOLDOWN_MIN + RANDOM.method_43048(COOLDOWN_MAX - COOLDOWN_MIN);
                        spawnCooldowns.put(id, nextCooldown);
                    }
                }
            }
        });
    }

    /**
     * Tries up to 20 random positions and returns true on the first one placed. It returns false
     * when every spot failed the space test or method_5883 returned null.
     */
    private static boolean spawnWatcher(class_3222 player, class_3218 world) {
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = RANDOM.method_43058() * Math.PI * 2;
            double distance = 20 + RANDOM.method_43058() * 20;
            int x = (int)(player.method_23317() + Math.cos(angle) * distance);
            int z = (int)(player.method_23321() + Math.sin(angle) * distance);

            // The height comes from the field_13202 heightmap at (x, z), plus 2 and a draw bounded
            // by 4, so the watcher sits a few blocks above that level.
            int surfaceY = world.method_8624(class_2902.class_2903.field_13202, x, z);
            int extraHeight = 2 + RANDOM.method_43048(4);
            int y = surfaceY + extraHeight;

            class_2338 pos = new class_2338(x, y, z);

            if (world.method_8320(pos).method_26215() && world.method_8320(pos.method_10084()).method_26215()) {
                StalkerEntity watcher = ModEntities.STALKER.method_5883(world, class_3730.field_16467);
                if (watcher != null) {
                    watcher.method_5808(x + 0.5, y, z + 0.5, 0, 0);

                    // Turn to face the player
                    double dx = player.method_23317() - watcher.method_23317();
                    double dz = player.method_23321() - watcher.method_23321();
                    // dx and dz are read after method_5808, so they measure from the spawn point.
                    // Subtracting 90 turns atan2's angle from +X into yaw where 0 faces +Z: a
                    // player straight along +Z gives atan2 90° and yaw 0.
                    float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90);
                    watcher.method_36456(yaw);
                    watcher.method_5847(yaw);
                    watcher.method_5636(yaw);

                    watcher.method_5977(true);
                    watcher.method_5875(true);
                    watcher.method_18800(0, 0, 0);
                    watcher.method_5684(true);
                    watcher.method_5780("watcher");
                    world.method_8649(watcher);

                    world.method_65096(
                            class_2398.field_11251,
                            x + 0.5, y + 1, z + 0.5,
                            8, 0.3, 0.5, 0.3, 0.01
                    );

                    HorrorModBYWHY.LOGGER.info("[HorrorMod] Watcher появился на {} {} {}", x, y, z);
                    return true;
                }
            }
        }
        return false;
    }
}
