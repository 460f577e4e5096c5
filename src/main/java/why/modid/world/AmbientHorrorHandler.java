/*
 * Plays a random sound near players on a per-player timer. One end-of-tick listener walks the
 * players of the world equal to class_3218.field_25179 and counts ticks per UUID in playerTimers.
 * Every 1200 counted ticks it rolls a 10% chance, and on success it plays one of HORROR_SOUNDS a
 * few blocks from the player. The map persists across ticks and is emptied when the server stops.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import why.modid.sound.ModSounds;

public class AmbientHorrorHandler {

    private static final Random RANDOM = new Random();
    /**
     * Ticks since the last check, keyed by player UUID; players skipped by the
     * method_68878/method_7325 test keep their count frozen, not reset.
     */
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();

    // Проверяем раз в ~60 секунд на каждого игрока
    private static final int CHECK_INTERVAL = 1200; // 60 сек при 20 TPS
    // Вероятность триггера при каждой проверке (10%)
    private static final float TRIGGER_CHANCE = 0.10f;

    @SuppressWarnings("deprecation")
    private static final class_3414[] HORROR_SOUNDS = {
            class_3417.field_15053,
            class_3417.field_14921,
            class_3417.field_14798,
            class_3417.field_38068,
            class_3417.field_14967,
            class_3417.field_14564.comp_349(),
            class_3417.field_38076,
            class_3417.field_14982,
            class_3417.field_14664,
            // Кастомные звуки мода
            ModSounds.STALKER_WHISPER,
            ModSounds.STALKER_ROAR,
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

                    if (timer < CHECK_INTERVAL) continue;
                    // The reset happens before the chance roll, so a failed roll still waits
                    // another full 1200 ticks.
                    playerTimers.put(id, 0);

                    if (RANDOM.nextFloat() > TRIGGER_CHANCE) continue;

                    // Воспроизводим звук рядом с игроком
                    class_3414 sound = HORROR_SOUNDS[RANDOM.nextInt(HORROR_SOUNDS.length)];

                    // Случайное направление за спиной игрока (3-6 блоков)
                    double angle = Math.toRadians(player.method_36454() + 180
                            + (RANDOM.nextDouble() - 0.5) * 90);
                    double distance = 3 + RANDOM.nextDouble() * 3;
                    // Worked example: yaw 0 with a zero offset gives an angle of 180°, so sin is 0
                    // and cos is −1; x stays at the player's x and z drops by the distance, which
                    // runs from 3 up to just under 6.
                    double x = player.method_23317() - Math.sin(angle) * distance;
                    double z = player.method_23321() + Math.cos(angle) * distance;
                    // The height varies by up to one block either way.
                    double y = player.method_23318() + (RANDOM.nextDouble() - 0.5) * 2;

                    // Coordinates are cast to int for the block position; the first argument is
                    // null, volume is fixed at 0.6 and pitch spans 0.8 up to just under 1.2.
                    world.method_8396(
                            null,
                            new class_2338((int) x, (int) y, (int) z),
                            sound,
                            class_3419.field_15256,
                            0.6f,
                            0.8f + RANDOM.nextFloat() * 0.4f
                    );
                }
            }
        });
    }
}
