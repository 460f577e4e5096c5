/*
 * Counts server ticks for each Overworld player and runs a check every 3600 ticks. Each check
 * rolls a 15% chance, then asks FearDirector.tryAmbientScare. On success it sends a sky-corruption
 * packet with a random duration, plays a sound at the player and shows a line over the hotbar. The
 * counters sit in one static map that every tick shares and that is cleared when the server stops.
 * Each call to register adds another tick listener.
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

/**
 * Небо становится чёрным.
 * Раз в ~3 минуты в Обычном мире есть 15% шанс сработать,
 * если FearDirector.tryAmbientScare это разрешает; тогда Небо
 * отправляется игроку через SanityNetwork.sendSkyCorruption.
 *
 * Небо остаётся чёрным 10-29 секунд (случайно).
 */
public class SkyCorruptionHandler {

    private static final Random RANDOM = new Random();
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();
    /**
     * 20 ticks per second times 180 seconds gives 3600 ticks.
     */
    private static final int CHECK_INTERVAL = 20 * 60 * 3; // раз в 3 минуты
    private static final float TRIGGER_CHANCE = 0.15f;     // 15%

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> playerTimers.clear());
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;

                    UUID id = player.method_5667();
                    // An unseen UUID starts at 1. Entries are not removed when a player leaves or
                    // changes dimension, so the count resumes from where it stopped.
                    int timer = playerTimers.getOrDefault(id, 0) + 1;
                    playerTimers.put(id, timer);

                    if (timer < CHECK_INTERVAL) continue;
                    // The counter is reset before the chance roll, so a failed roll or a
                    // FearDirector refusal still means a full 3600-tick wait. At 15% per check
                    // that averages one pass every 20 minutes before FearDirector is asked.
                    playerTimers.put(id, 0);

                    // nextFloat returns a value from 0 up to but not including 1, so values up to
                    // and including 0.15 go on.
                    if (RANDOM.nextFloat() > TRIGGER_CHANCE) continue;

                    // срабатывание
                    if (!FearDirector.tryAmbientScare(world)) continue;

                    // длительность 10-29 секунд
                    int duration = 20 * (10 + RANDOM.nextInt(20));
                    // nextInt(20) gives 0 to 19, so duration runs from 200 to 580 ticks. For
                    // example, a roll of 7 gives 20 * 17 = 340 ticks.
                    SanityNetwork.sendSkyCorruption(player, duration);

                    // дополнительный звук "падения неба"
                    world.method_8396(null, player.method_24515(),
                            class_3417.field_14865, class_3419.field_15252,
                            1.5f, 0.4f);

                    // сообщение над хотбаром
                    player.method_7353(class_2561.method_43470("§4Небо стало чёрным..."), true);
                }
            }
        });
    }
}
