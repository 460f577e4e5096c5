/*
 * Spawns a ShadowEntity in a dark spot around a player at night, checking every 20 server ticks.
 * In worlds whose method_27983 equals class_3218.field_25179, while method_23886 is true, each
 * player's cooldown counts down by 20. Once it is 0 or less, the handler requires no ShadowEntity
 * within 96 blocks and a yes from FearDirector.tryAmbientScare before spawnShadow tries up to 30
 * positions. Only a successful spawn sets a new 9600 to 17999 tick cooldown. The SERVER_STOPPED
 * hook sits in a static initialiser rather than in register.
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
import why.modid.entity.ShadowEntity;

public class ShadowSpawnHandler {

    private static final Random RANDOM = new Random();

    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();

    private static final int COOLDOWN_MIN = 9600;
    private static final int COOLDOWN_MAX = 18000;

    private static int tickCounter = 0;

    static {
        // Runs when the class is initialised, which the first call to register triggers, so the
        // clear hook is added before the tick handler.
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
                    if (player.method_68878() || player.method_7325()) continue;
                    // The night check comes before the decrement, so cooldowns only count down
                    // during night passes; a cooldown left at dawn resumes the next night.
                    if (!world.method_23886()) continue; // только ночью
                    UUID id = player.method_5667();

                    // getOrDefault with 0 makes a player seen for the first time due at once, with
                    // no initial delay, unlike the other handlers.
                    int cooldown = playerCooldowns.getOrDefault(id, 0);
                    if (cooldown > 0) {
                        playerCooldowns.put(id, cooldown - 20);
                        continue;
                    }

                    // Уже есть хоть одна тень — не спавним новую
                    List<ShadowEntity> existing = world.method_8390(
                            ShadowEntity.class, player.method_5829().method_1014(96.0), e -> true);
                    if (!existing.isEmpty()) continue;

                    // A refusal here or a failed spawnShadow leaves the value at 0 or below, so
                    // the player is tried again on the next 20-tick pass.
                    if (!FearDirector.tryAmbientScare(world)) continue;
                    if (spawnShadow(player, world)) {
                        int nextCooldown = COOLDOWN_MIN + RANDOM.nextInt(COOLDOWN_MAX - COOLDOWN_MIN);
                        playerCooldowns.put(id, nextCooldown);
                    }
                }
            }
        });
    }

    private static boolean spawnShadow(class_3222 player, class_3218 world) {
        for (int attempt = 0; attempt < 30; attempt++) {
            // Any direction around the player at 20 to 35 blocks; the (int) casts truncate toward
            // zero, so x = -3.7 gives column -3.
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double distance = 20 + RANDOM.nextDouble() * 15;
            int x = (int)(player.method_23317() + Math.cos(angle) * distance);
            int z = (int)(player.method_23321() + Math.sin(angle) * distance);
            int y = world.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 pos = new class_2338(x, y, z);
            // The block must give true from method_26215 and method_22339 at it must be 4 or less;
            // otherwise another angle is drawn.
            if (!world.method_8320(pos).method_26215()) continue;
            if (world.method_22339(pos) > 4) continue;

            ShadowEntity shadow = ModEntities.SHADOW
                    .method_5883(world, class_3730.field_16467);
            if (shadow == null) continue;

            // Yaw is random in [0, 360) degrees and pitch is 0.
            shadow.method_5808(x + 0.5, y, z + 0.5, RANDOM.nextFloat() * 360.0f, 0.0f);
            world.method_8649(shadow);
            world.method_65096(class_2398.field_11251,
                    x + 0.5, y + 1, z + 0.5, 30, 0.5, 0.8, 0.5, 0.05);
            player.method_7353(class_2561.method_43470(
                    "§0§oЧто-то движется в темноте..."), true);
            return true;
        }
        return false;
    }
}
