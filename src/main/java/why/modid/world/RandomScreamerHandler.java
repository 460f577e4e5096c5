/*
 * Runs a per-player countdown on every server tick and, when it reaches zero, asks
 * FearDirector.tryJumpscare for permission before firing a screamer at that player. Only worlds
 * whose method_27983 equals class_3218.field_25179 are scanned, and players for whom method_68878
 * or method_7325 is true are skipped. The first tick a player is seen only seeds a random delay.
 * After that the count drops by one per tick, and a screamer that fires sends the packet, applies
 * a class_1293, plays a sound at the player's block and reseeds a longer delay. All timers live in
 * one static map that is emptied when the server stops.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import why.modid.HorrorModBYWHY;
import why.modid.network.SanityNetwork;

/**
 * Одиночные скример-эпизоды в верхнем мире.
 *
 */
public class RandomScreamerHandler {

    /**
     * Shared by both delay draws; nextInt excludes its bound, so each draw stops one tick below
     * the stated maximum.
     */
    private static final Random RANDOM = new Random();

    /**
     * Для каждого игрока — тики до следующего скримера.
     * Очищается при остановке сервера.
     */
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();

    /** Начальная задержка: 3–8 минут (3600–9600 тиков) */
    private static final int INITIAL_MIN = 3600;
    private static final int INITIAL_MAX = 9600;

    /** Кулдаун между скримерами: 5–12 минут (6000–14400 тиков) */
    private static final int COOLDOWN_MIN = 6000;
    private static final int COOLDOWN_MAX = 14400;

    public static void register() {
        // Clearing on SERVER_STOPPED is the only removal, so a player who leaves and rejoins
        // during one server run resumes the count left in the map.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> playerCooldowns.clear());
        // No interval gate here, unlike the other handlers: the body runs every tick, so a stored
        // value is a plain count of ticks.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;

                    UUID id = player.method_5667();

                    // Первый тик для этого игрока — выставляем начальный таймер
                    if (!playerCooldowns.containsKey(id)) {
                        // Example: nextInt(6000) yields 0 to 5999, so the first delay is 3600 to
                        // 9599 ticks.
                        int initial = INITIAL_MIN + RANDOM.nextInt(INITIAL_MAX - INITIAL_MIN);
                        playerCooldowns.put(id, initial);
                        continue;
                    }

                    int cooldown = playerCooldowns.get(id);
                    // Counts down one per tick; once the value is 0 it is left untouched until a
                    // screamer fires, so a refusal from FearDirector below leads to another
                    // request on the very next tick.
                    if (cooldown > 0) {
                        playerCooldowns.put(id, cooldown - 1);
                        continue;
                    }

                    // Пробуем вызвать скример через FearDirector
                    if (!FearDirector.tryJumpscare(world)) continue;

                    // Отправляем скример
                    SanityNetwork.sendScreamer(player);
                    // class_1293 gets class_1294.field_5916 with 60, 0 and the flags false, false,
                    // true; the sound that follows plays at the player's block position at volume
                    // 1.0 and pitch 0.5.
                    player.method_6092(new class_1293(
                            class_1294.field_5916, 60, 0, false, false, true));
                    world.method_8396(null, player.method_24515(),
                            class_3417.field_14713,
                            class_3419.field_15256, 1.0F, 0.5F);

                    HorrorModBYWHY.LOGGER.info(
                            "[HorrorMod] Случайный скример для игрока {}", player.method_5477().getString());

                    // Следующий скример через 5–12 минут
                    int nextCooldown = COOLDOWN_MIN + RANDOM.nextInt(COOLDOWN_MAX - COOLDOWN_MIN);
                    // Example: nextInt(8400) gives 0 to 8399, so the next wait is 6000 to 14399
                    // ticks; this reset only happens after a screamer has fired.
                    playerCooldowns.put(id, nextCooldown);
                }
            }
        });
    }
}
