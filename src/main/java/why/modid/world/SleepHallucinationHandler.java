/*
 * Shows random hallucination lines while a player sleeps, in any dimension. A per-player tick
 * counter fires every 60 sleeping ticks: it shows one of SLEEP_MESSAGES and, with 15% chance,
 * wakes the player and sends a chat line. The counter is dropped on the first tick the player is
 * not sleeping, so each new sleep starts from zero. The map is cleared when the server stops.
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

public class SleepHallucinationHandler {

    private static final Random RANDOM = new Random();
    private static final Map<UUID, Integer> sleepTimers = new HashMap<>();
    /**
     * The first line appears on the 60th consecutive sleeping tick, not at once.
     */
    private static final int MESSAGE_INTERVAL = 60; // сообщение каждые 3 секунды во сне
    private static final String[] SLEEP_MESSAGES = {
            "§4Не спи. Он рядом.",
            "§4Ты слышишь его шаги?",
            "§4Проснись.",
            "§4Он смотрит на тебя во сне.",
            "§4Ты не должен спать здесь.",
            "§4Он уже в твоей комнате.",
            "§4Беги, пока можешь."
    };

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> sleepTimers.clear());
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                for (class_3222 player : world.method_18456()) {

                    if (!player.method_6113()) {
                        // Removing rather than zeroing means an interrupted sleep never carries
                        // its partial count into the next one.
                        sleepTimers.remove(player.method_5667());
                        continue;
                    }

                    UUID id = player.method_5667();
                    int timer = sleepTimers.getOrDefault(id, 0) + 1;
                    sleepTimers.put(id, timer);

                    if (timer < MESSAGE_INTERVAL) continue;
                    // Resetting to 0 keeps the messages spaced by 60 ticks. With a 15% wake chance
                    // per message, the player is woken after about 6.7 messages on average,
                    // roughly 400 ticks or 20 seconds.
                    sleepTimers.put(id, 0);

                    // галлюцинация во сне — сообщение над хотбаром
                    String message = SLEEP_MESSAGES[RANDOM.nextInt(SLEEP_MESSAGES.length)];
                    // The index comes from nextInt(length), so it stays within 0 to 6 for the
                    // seven lines.
                    player.method_7353(class_2561.method_43470(message), true);

                    // шанс 15% разбудить игрока
                    if (RANDOM.nextFloat() < 0.15f) {
                        // Once the player is no longer sleeping, the next tick removes its counter
                        // at the sleep check above.
                        player.method_18400();
                        // Unlike the hallucination lines, passing false sends this text to chat
                        // rather than over the hotbar.
                        player.method_7353(class_2561.method_43470("§4Ты проснулся в холодном поту..."), false);
                    }
                }
            }
        });
    }
}
