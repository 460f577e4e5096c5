/*
 * Places a ReflectionEntity behind a player at random intervals, with the check run once every 20
 * server ticks. Each player in worlds whose method_27983 equals class_3218.field_25179 has a
 * countdown in a static map: the first pass seeds 9600 to 23999, later passes subtract
 * CHECK_INTERVAL, and once it is not above zero FearDirector.tryAmbientScare is asked before
 * trySpawn is attempted. The outcome sets the next value: a full random delay after a spawn, 300
 * after a refusal, 600 after a failed spawn. trySpawn refuses when a ReflectionEntity is already
 * near the player and otherwise tries up to 20 positions.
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
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;

import why.modid.entity.ModEntities;
import why.modid.entity.ReflectionEntity;

public class ReflectionApparitionHandler {

    private static final Random RANDOM = new Random();

    /**
     * Values are in ticks: each 20-tick pass takes CHECK_INTERVAL off. The map is cleared only when
     * the server stops.
     */
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    private static final int COOLDOWN_MIN = 9600;
    private static final int COOLDOWN_MAX = 24000;
    private static final int CHECK_INTERVAL = 20; // проверяем раз в секунду

    /**
     * One counter for every player and world, so all countdowns are updated on the same pass; it
     * is not reset when the server stops, so the first pass after a restart can come sooner than
     * 20 ticks.
     */
    private static int tickCounter = 0;

    public static void register() {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> playerCooldowns.clear());
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < CHECK_INTERVAL) return;
            tickCounter = 0;

            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;
                    UUID id = player.method_5667();

                    if (!playerCooldowns.containsKey(id)) {
                        // Gives 9600 to 23999 ticks.
                        int initialCooldown = COOLDOWN_MIN + RANDOM.nextInt(COOLDOWN_MAX - COOLDOWN_MIN);
                        playerCooldowns.put(id, initialCooldown);
                        continue;
                    }

                    int cooldown = playerCooldowns.get(id);
                    // Because 20 is subtracted per pass, values can go negative: 300 steps 280,
                    // 260, ... 20, 0, but a seeded 9610 steps to 10 and then -10, which is also
                    // due since only values above 0 wait.
                    if (cooldown > 0) {
                        playerCooldowns.put(id, cooldown - CHECK_INTERVAL);
                        continue;
                    }

                    // A refusal retries after 300 ticks, and a failed spawn below retries after
                    // 600.
                    if (!FearDirector.tryAmbientScare(world)) {
                        // At 20 ticks per pass this is 15 passes before FearDirector is asked
                        // again.
                        playerCooldowns.put(id, 300);
                        continue;
                    }

                    if (trySpawn(player, world)) {
                        int nextCooldown = COOLDOWN_MIN + RANDOM.nextInt(COOLDOWN_MAX - COOLDOWN_MIN);
                        playerCooldowns.put(id, nextCooldown);
                    } else {
                        playerCooldowns.put(id, 600);
                    }
                }
            }
        });
    }

    /**
     * Returns false without trying when method_8390 finds any ReflectionEntity within the player's
     * method_5829 box grown by 96, so this path never adds a second one inside that box.
     */
    private static boolean trySpawn(class_3222 player, class_3218 world) {
        List<ReflectionEntity> existing = world.method_8390(
                ReflectionEntity.class,
                player.method_5829().method_1014(96.0),
                e -> true
        );
        if (!existing.isEmpty()) return false;

        for (int attempt = 0; attempt < 20; attempt++) {
            // The angle is the player's method_36454 value plus 180 degrees, spread by up to 45
            // degrees either way. x takes minus the sine and z the cosine, as the game's yaw does,
            // and the distance is 10 to 20 blocks.
            double angle = Math.toRadians(player.method_36454() + 180.0f + (RANDOM.nextDouble() - 0.5) * 90.0);
            // Example: with x = -3.7 the (int) cast rounds toward zero and picks column -3, not
            // -4; y is then taken from method_8624 with field_13202 at that column.
            double distance = 10 + RANDOM.nextDouble() * 10;
            int x = (int)(player.method_23317() - Math.sin(angle) * distance);
            int z = (int)(player.method_23321() + Math.cos(angle) * distance);
            int y = world.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 pos = new class_2338(x, y, z);

            // Both the block at y and the one above it (method_10084) must give true from
            // method_26215; otherwise this attempt is dropped and a new angle and distance are
            // drawn.
            if (!world.method_8320(pos).method_26215()) continue;
            if (!world.method_8320(pos.method_10084()).method_26215()) continue;

            ReflectionEntity reflection = ModEntities.REFLECTION
                    .method_5883(world, class_3730.field_16467);
            // A null from method_5883 only costs one attempt; the loop keeps going.
            if (reflection == null) continue;

            reflection.method_5808(x + 0.5, y, z + 0.5, 0.0f, 0.0f);
            double dx = player.method_23317() - reflection.method_23317();
            double dz = player.method_23321() - reflection.method_23321();
            // Yaw is atan2(dz, dx) in degrees minus 90, the inverse of the minus-sine and cosine
            // mapping above. Example: the player due +z of the entity gives atan2(1, 0) = 90, so
            // yaw 0; the value is set through all three yaw setters so the entity faces the player
            // when it appears.
            float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            reflection.method_36456(yaw);
            reflection.method_5847(yaw);
            reflection.method_5636(yaw);

            world.method_8649(reflection);
            // Particles, sound and message come only after method_8649; the particle burst is
            // centred one block above the spawn block.
            world.method_65096(class_2398.field_23114,
                    x + 0.5, y + 1, z + 0.5, 30, 0.5, 1.0, 0.5, 0.05);
            world.method_8396(null, player.method_24515(),
                    class_3417.field_14967,
                    class_3419.field_15256, 0.8f, 0.6f);
            player.method_7353(class_2561.method_43470(
                    "§7Что-то появилось рядом..."), true);
            return true;
        }
        // All 20 attempts failed, so the caller waits 600 ticks instead of a full cooldown.
        return false;
    }
}
