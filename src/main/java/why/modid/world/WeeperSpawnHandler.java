/*
 * Once a second, this checks each overworld player at night. When their cooldown is spent, no
 * Weeper is within 96 blocks and FearDirector agrees, it places a WeeperEntity 15 to 30 blocks
 * away, with particles and a message to that player. Cooldowns live in a UUID map, count
 * one-second passes rather than ticks, and are cleared when the server stops.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import why.modid.entity.ModEntities;
import why.modid.entity.WeeperEntity;

public class WeeperSpawnHandler {

    private static final Random RANDOM = new Random();
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    private static final int COOLDOWN_MIN = 12000;
    private static final int COOLDOWN_MAX = 24000;

    /**
     * Shared by all worlds and players: it counts ticks up to 20, then the pass runs and the count
     * restarts.
     */
    private static int tickCounter = 0;

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> playerCooldowns.clear());
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < 20) return;
            tickCounter = 0;

            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                for (class_3222 player : world.method_18456()) {
                    // Cooldowns only run down at night
                    if (player.method_68878() || player.method_7325() || !world.method_23886()) continue;

                    UUID id = player.method_5667();
                    // An unseen player defaults to 0, so there is no initial delay and their first
                    // night pass can already spawn.
                    int cooldown = playerCooldowns.getOrDefault(id, 0);
                    if (cooldown > 0) {
                        playerCooldowns.put(id, cooldown - 1);
                        continue;
                    }

                    // The predicate accepts every WeeperEntity, so any existing one near the
                    // player blocks a new spawn.
                    List<WeeperEntity> existing = world.method_8390(
                            WeeperEntity.class,
                            player.method_5829().method_1014(96.0),
                            e -> true
                    );
                    if (!existing.isEmpty()) continue;

                    if (!FearDirector.tryAmbientScare(world)) continue;
                    if (spawnWeeper(player, world)) {
                        // Counted in passes, this is 12000 to 23999 seconds of night play, about
                        // 200 to 400 minutes. A failed spawn leaves the cooldown at 0, so it
                        // retries next second.
                        int nextCooldown = COOLDOWN_MIN + RANDOM.nextInt(COOLDOWN_MAX - COOLDOWN_MIN);
                        playerCooldowns.put(id, nextCooldown);
                    }
                }
            }
        });
    }

    private static boolean spawnWeeper(class_3222 player, class_3218 world) {
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // nextDouble lies in [0, 1), so each attempt picks a point 15 to under 30 blocks out
            // in a random direction.
            double distance = 15 + RANDOM.nextDouble() * 15;
            int x = (int)(player.method_23317() + Math.cos(angle) * distance);
            int z = (int)(player.method_23321() + Math.sin(angle) * distance);
            int y = world.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 pos = new class_2338(x, y, z);

            // Only the block at heightmap level is tested, not the one above it. A null from
            // method_5883 also moves on to the next attempt.
            if (!world.method_8320(pos).method_26215()) continue;

            WeeperEntity weeper = ModEntities.WEEPER.method_5883(world, class_3730.field_16467);
            if (weeper != null) {
                weeper.method_5808(x + 0.5, y, z + 0.5, RANDOM.nextFloat() * 360, 0);
                world.method_8649(weeper);

                world.method_65096(
                        class_2398.field_23114,
                        x + 0.5, y + 1, z + 0.5,
                        20, 0.5, 0.5, 0.5, 0.05
                );

                player.method_7353(
                        class_2561.method_43470("§8§oГде-то плачет ребёнок..."),
                        true
                );

                return true;
            }
        }
        return false;
    }
}
