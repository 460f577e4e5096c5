/*
 * On every server tick, adds one to a per-player counter for each player in the world keyed
 * class_3218.field_25179. When a counter reaches 2400 it is reset. On a 12% roll that
 * FearDirector.tryAmbientScare also allows, the player is then sent a SanityNetwork HUD-glitch
 * packet lasting 60 to 120 ticks. A class_3417.field_19344 sound is played at the player's
 * method_24515, and a short red text is shown. The counters live in a static UUID map that is
 * cleared when the server stops.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import why.modid.network.SanityNetwork;

public class HudGlitchHandler {

    private static final Random RANDOM = new Random();

    private static final Map<UUID, Integer> playerTimers = new HashMap<>();
    private static final int CHECK_INTERVAL = 20 * 120; // каждые 2 минуты
    private static final float TRIGGER_CHANCE = 0.12f;

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server ->
                playerTimers.clear());
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179))
                    continue;

                for (class_3222 player : world.method_18456()) {
                    // Players for whom method_68878 or method_7325 is true are skipped, and their
                    // counters do not advance.
                    if (player.method_68878() || player.method_7325()) continue;

                    UUID id = player.method_5667();

                    int timer = playerTimers.getOrDefault(id, 0) + 1;
                    playerTimers.put(id, timer);

                    // The counter is reset before the roll, so a failed roll or a FearDirector
                    // refusal still waits another full 2400 counted ticks.
                    if (timer < CHECK_INTERVAL) continue;
                    playerTimers.put(id, 0);

                    // Only values of nextFloat up to 0.12 continue, which is roughly 12% of the
                    // checks.
                    if (RANDOM.nextFloat() > TRIGGER_CHANCE) continue;
                    if (!FearDirector.tryAmbientScare(world)) continue;

                    // nextInt(4) returns 0 to 3, so the duration runs from 20*3 = 60 ticks up to
                    // 20*6 = 120 ticks.
                    int duration = 20 * (3 + RANDOM.nextInt(4)); // 3-6 секунд

                    // Отправляем пакет клиенту
                    SanityNetwork.sendHudGlitch(player, duration);

                    // The sound is played after the packet has been queued, at the player's
                    // current method_24515.
                    world.method_8396(null, player.method_24515(),
                            class_3417.field_19344,
                            class_3419.field_15256, 1.0f, 0.5f);

                    player.method_7353(
                            class_2561.method_43470("§c..."), true);
                }
            }
        });
    }
}
