/*
 * Every 100 server ticks, checks each player in the world keyed class_3218.field_25179 who passes
 * the method_68878/method_7325 filter, and may play one of three ModSounds at the player's
 * position. MUSIC_BOSS plays when a BurnedErdrikEntity is in the player's box grown by 64.
 * MUSIC_CHASE plays when a StalkerEntity within 48 has that player as its method_5968. Otherwise
 * MUSIC_AMBIENT plays on a random timer. Three UUID-keyed maps record whether boss or chase music
 * was started and how much ambient delay remains, and all three are cleared when the server stops.
 * Boss and chase sounds start only on entering the state, not for as long as it lasts.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

import why.modid.entity.BurnedErdrikEntity;
import why.modid.entity.StalkerEntity;
import why.modid.sound.ModSounds;

public class MusicHandler {

    private static final Random RANDOM = new Random();

    // Таймеры для каждого игрока
    private static final Map<UUID, Integer> ambientTimers = new HashMap<>();
    /**
     * True means chase music was started and the player is still being chased. The flag is reset
     * to false on any check that finds no chasing stalker.
     */
    private static final Map<UUID, Boolean> chasePlaying = new HashMap<>();
    private static final Map<UUID, Boolean> bossPlaying = new HashMap<>();

    // Интервал проверки — каждые 5 секунд
    private static final int CHECK_INTERVAL = 20 * 5;

    // Ambient музыка — каждые 10-20 минут
    private static final int AMBIENT_MIN = 20 * 60 * 10;
    /**
     * A delay is drawn as AMBIENT_MIN + nextInt(12000), which gives 12000 to 23999 ticks.
     */
    private static final int AMBIENT_MAX = 20 * 60 * 20;

    /**
     * This single counter is shared by all players, so every player is checked on the same tick.
     */
    private static int tickCounter = 0;

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            ambientTimers.clear();
            chasePlaying.clear();
            bossPlaying.clear();
        });
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            // The counter is incremented before the comparison, so the body runs on tick 100, tick
            // 200, and so on.
            if (tickCounter < CHECK_INTERVAL) return;
            tickCounter = 0;

            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179))
                    continue;

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;

                    UUID id = player.method_5667();

                    // Проверяем есть ли боссы в радиусе 64 блоков
                    var bossBox = player.method_5829().method_1014(64.0);
                    // The predicate accepts every entity, so any BurnedErdrikEntity inside the box
                    // counts.
                    var bosses = world.method_8390(
                            BurnedErdrikEntity.class,
                            bossBox,
                            e -> true
                    );

                    if (!bosses.isEmpty()) {
                        // While a boss stays in range, the flag blocks replays, even after the
                        // sound has finished.
                        if (!bossPlaying.getOrDefault(id, false)) {
                            world.method_8396(null, player.method_24515(),
                                    ModSounds.MUSIC_BOSS, class_3419.field_15253, 1.0f, 1.0f);
                            bossPlaying.put(id, true);
                        }
                    } else {
                        // Clearing the flag lets boss music start again when a boss re-enters the
                        // range.
                        bossPlaying.put(id, false);
                    }

                    // Проверяем есть ли сталкер который гонится
                    var stalkerBox = player.method_5829().method_1014(48.0);
                    var stalkers = world.method_8390(
                            StalkerEntity.class,
                            stalkerBox,
                            e -> true
                    );

                    boolean isChaseActive = false;
                    for (var s : stalkers) {
                        // The target is compared to this player by reference, so stalkers chasing
                        // someone else inside the box are ignored.
                        if (s.method_5968() == player) {
                            isChaseActive = true;
                            break;
                        }
                    }

                    if (isChaseActive) {
                        if (!chasePlaying.getOrDefault(id, false)) {
                            world.method_8396(null, player.method_24515(),
                                    ModSounds.MUSIC_CHASE, class_3419.field_15253, 0.8f, 1.0f);
                            chasePlaying.put(id, true);
                        }
                    } else {
                        chasePlaying.put(id, false);
                    }

                    // Ambient — только если ничего не играет и нет погони/босса
                    if (chasePlaying.getOrDefault(id, false)
                            || bossPlaying.getOrDefault(id, false)) {
                        // Removing the timer means that once the chase or boss ends, the next
                        // check draws a fresh delay instead of resuming the old one.
                        ambientTimers.remove(id);
                        continue;
                    }

                    int ambientTimer = ambientTimers.getOrDefault(id, -1);

                    // -1 marks a player with no timer, such as a new player or one just released
                    // from chase or boss music.
                    if (ambientTimer == -1) {
                        // Первый запуск — случайный таймер
                        int delay = AMBIENT_MIN + RANDOM.nextInt(AMBIENT_MAX - AMBIENT_MIN);
                        ambientTimers.put(id, delay);
                        continue;
                    }

                    if (ambientTimer > 0) {
                        // The timer is reduced by CHECK_INTERVAL because this code runs only once
                        // per 100 ticks. For example, a delay of 12000 reaches 0 after 120 checks,
                        // and the sound plays on the next check, 12100 ticks after the delay was
                        // drawn.
                        ambientTimers.put(id, ambientTimer - CHECK_INTERVAL);
                        continue;
                    }

                    // Таймер вышел — воспроизводим ambient
                    world.method_8396(null, player.method_24515(),
                            ModSounds.MUSIC_AMBIENT, class_3419.field_15253, 0.7f, 1.0f);

                    // Следующий запуск через случайное время
                    int nextDelay = AMBIENT_MIN + RANDOM.nextInt(AMBIENT_MAX - AMBIENT_MIN);
                    // A new delay is drawn straight away, so ambient music repeats every 12000 to
                    // 23999 ticks for as long as nothing else plays.
                    ambientTimers.put(id, nextDelay);
                }
            }
        });
    }
}
