/*
 * On every server tick, adds one to a per-player counter for each player in the world whose key
 * equals class_3218.field_25179. When a counter reaches 1200 it is reset. On about a 20% roll, and
 * only if FearDirector.tryAmbientScare agrees, that player then gets one random line from a fixed
 * array of fake chat messages. The counters live in a static UUID-keyed map that is cleared when
 * the server stops. Because FearDirector holds one shared gap timer, these messages compete with
 * the other ambient effects for it.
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

public class FakePlayerMessagesHandler {

    private static final Random RANDOM = new Random();

    /**
     * Entries are not removed when a player leaves, so a returning player's count resumes from its
     * stored value.
     */
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();
    private static final int CHECK_INTERVAL = 20 * 60; // каждые 60 секунд
    private static final float TRIGGER_CHANCE = 0.20f; // 20% шанс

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
                    // counters stay where they were.
                    if (player.method_68878() || player.method_7325()) continue;

                    UUID id = player.method_5667();

                    // The count is incremented before the comparison. The first check therefore
                    // fires on the 1200th counted tick, and each later check fires 1200 counted
                    // ticks after the reset.
                    int timer = playerTimers.getOrDefault(id, 0) + 1;
                    playerTimers.put(id, timer);

                    if (timer < CHECK_INTERVAL) continue;
                    playerTimers.put(id, 0);

                    // nextFloat lies in [0, 1), and only values up to 0.20 continue, so about 1
                    // check in 5 passes.
                    if (RANDOM.nextFloat() > TRIGGER_CHANCE) continue;
                    // This is called only after the roll passes, so a failed roll never uses up
                    // FearDirector's shared gap. A refusal here still means waiting for the next
                    // 1200-tick check.
                    if (!FearDirector.tryAmbientScare(world)) continue;

                    String message = FAKE_PLAYER_MESSAGES[
                            RANDOM.nextInt(FAKE_PLAYER_MESSAGES.length)];
                    player.method_7353(
                            class_2561.method_43470(message), false);
                }
            }
        });
    }

    /**
     * The array is filled during class initialisation, which finishes before register can run, so
     * the tick callback never sees it unset.
     */
    private static final String[] FAKE_PLAYER_MESSAGES = {
            "§7<Herobrine> Я вижу тебя",
            "§7<Notch> Ты не должен был копать так глубоко",
            "§7<Steve_2011> Помоги мне...",
            "§7<Dinnerbone> Они уже рядом",
            "§7<Player404> Не спи сегодня",
            "§7<_xX_Herobrine_Xx_> Он идёт",
            "§7<null> ...",
            "§7<Steve_2011> Почему ты не отвечаешь?",
            "§7<Herobrine> Я был здесь всегда",
    };
}
