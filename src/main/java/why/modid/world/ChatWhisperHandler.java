/*
 * Sends a random chat line to players on a per-player tick timer, counting per UUID the same way
 * the ambient sound handler does. Every 2400 counted ticks a player's counter resets, and a 15%
 * roll decides whether to send. A second 15% roll picks from GLITCH_MESSAGES instead of
 * SYSTEM_MESSAGES.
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

public class ChatWhisperHandler {

    private static final Random RANDOM = new Random();
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();

    // Раз в 2 минуты
    private static final int CHECK_INTERVAL = 2400; // 120 сек при 20 TPS
    /**
     * Together with the inner roll, one check yields a glitch line with probability 0.15 × 0.15 =
     * 0.0225 and a normal line with 0.15 × 0.85 = 0.1275.
     */
    private static final float TRIGGER_CHANCE = 0.15f;

    private static final String[] SYSTEM_MESSAGES = {
            "§7Мир больше не тот, что был...",
            "§7Ты не один здесь.",
            "§7Он видит тебя.",
            "§7Не смотри назад.",
            "§7Осталось мало времени.",
            "§7Он уже идёт к тебе.",
            "§7Ты помнишь своё имя?",
            "§7Что-то не так с этим миром.",
            "§7Беги.",
            "§7Ты слышишь этот шёпот?",
    };

    private static final String[] GLITCH_MESSAGES = {
            "§4§kERROR",
            "§cUnknown entity detected",
            "§4Connection lost... reconnecting...",
            "§4World integrity compromised",
            "§cСбой загрузки чанка",
    };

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
                    int timer = playerTimers.getOrDefault(id, 0) + 1;
                    playerTimers.put(id, timer);

                    // The counter only moves on ticks where the player passes the
                    // method_68878/method_7325 test, so skipped ticks do not bring the check
                    // closer.
                    if (timer < CHECK_INTERVAL) continue;
                    playerTimers.put(id, 0);

                    if (RANDOM.nextFloat() > TRIGGER_CHANCE) continue;

                    // 15% шанс на глитч-сообщение вместо обычного
                    String message;
                    if (RANDOM.nextFloat() < 0.15f) {
                        message = GLITCH_MESSAGES[RANDOM.nextInt(GLITCH_MESSAGES.length)];
                    } else {
                        message = SYSTEM_MESSAGES[RANDOM.nextInt(SYSTEM_MESSAGES.length)];
                    }

                    // The text is built with class_2561.method_43470 and sent with false as the
                    // second argument, whereas DiarySpawner passes true for its hint.
                    player.method_7353(class_2561.method_43470(message), false);
                }
            }
        });
    }
}
