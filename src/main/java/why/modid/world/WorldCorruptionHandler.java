/*
 * Every tick, this advances two per-player counters for overworld players. One is a timer that
 * every 1200 ticks rolls a 12% chance to start a corruption; the other is an effect countdown that
 * scatters particles around the player while it runs. Starting a corruption stores the countdown,
 * sends a message, plays two sounds, bursts particles and calls SanityNetwork.sendCorruption. Both
 * maps are cleared when the server stops.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import why.modid.network.SanityNetwork;

public class WorldCorruptionHandler {

    private static final Random RANDOM = new Random();
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();
    private static final Map<UUID, Integer> playerEffects = new HashMap<>();
    private static final int CHECK_INTERVAL = 1200;
    private static final float TRIGGER_CHANCE = 0.12f;

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            playerTimers.clear();
            playerEffects.clear();
        });
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                for (class_3222 player : world.method_18456()) {
                    UUID id = player.method_5667();

                    // Tick down an active corruption effect
                    if (playerEffects.containsKey(id)) {
                        // The countdown runs before the skip check below, so a started effect
                        // still finishes for a skipped player. Every fifth remaining tick spawns 5
                        // particles up to 4 blocks sideways and 0 to 3 up; a 100-tick effect
                        // bursts at 95, 90 and so on down to 5.
                        int remaining = playerEffects.get(id) - 1;
                        if (remaining <= 0) {
                            playerEffects.remove(id);
                        } else {
                            playerEffects.put(id, remaining);
                            if (remaining % 5 == 0) {
                                class_2338 p = player.method_24515();
                                world.method_65096(
                                        class_2398.field_46763,
                                        p.method_10263() + (RANDOM.nextDouble() - 0.5) * 8,
                                        p.method_10264() + RANDOM.nextDouble() * 3,
                                        p.method_10260() + (RANDOM.nextDouble() - 0.5) * 8,
                                        5, 0, 0, 0, 0.02
                                );
                            }
                        }
                    }

                    if (player.method_68878() || player.method_7325()) continue;

                    // The timer only advances for players who are not skipped. It reaches 1200
                    // once a minute at 20 ticks per second, is reset to 0, and only then is the
                    // chance rolled.
                    int timer = playerTimers.getOrDefault(id, 0) + 1;
                    playerTimers.put(id, timer);
                    if (timer < CHECK_INTERVAL) continue;
                    playerTimers.put(id, 0);

                    if (RANDOM.nextFloat() > TRIGGER_CHANCE) continue;
                    // The roll happens before this test, so an interval that lands during a
                    // running effect is simply lost.
                    if (playerEffects.containsKey(id)) continue;
                    if (!FearDirector.tryAmbientScare(world)) continue;

                    triggerCorruption(player, world);
                }
            }
        });
    }

    private static void triggerCorruption(class_3222 player, class_3218 world) {
        UUID id = player.method_5667();
        // 5 plus 0 to 5 seconds, giving 100 to 200 ticks. The entry is stored before any feedback,
        // so the countdown starts on the next tick.
        int duration = 20 * (5 + RANDOM.nextInt(6));
        playerEffects.put(id, duration);

        player.method_7353(
                class_2561.method_43470("§4§lЧто-то не так..."),
                true
        );

        world.method_8396(null, player.method_24515(),
                class_3417.field_14865,
                class_3419.field_15256, 1.5f, 0.5f);

        world.method_8396(null, player.method_24515(),
                class_3417.field_14564.comp_349(),
                class_3419.field_15256, 1.0f, 0.3f);
        class_2338 p = player.method_24515();
        world.method_65096(
                class_2398.field_46763,
                p.method_10263(), p.method_10264() + 1, p.method_10260(),
                100, 5, 2, 5, 0.05
        );

        SanityNetwork.sendCorruption(player);
    }
}
