/*
 * Plays random eerie sounds to the local player while stalkers are near, making them more frequent
 * and louder the closer the nearest stalker is. Each call to tick advances a counter, and the
 * check runs only on every 60th call. Nothing happens while no player or world is loaded.
 */
package why.modid.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_638;
import net.minecraft.class_746;

import why.modid.entity.StalkerEntity;

@Environment(EnvType.CLIENT)
public class AmbientSoundHandler {

    /**
     * Counts calls to tick. It is not advanced while no player or world is loaded, so the 60-call
     * wait pauses then.
     */
    private static int tickCounter = 0;

    private static final class_3414[] AMBIENT_SOUNDS = {
            class_3417.field_38068,
            class_3417.field_38062,
            class_3417.field_14967,
            class_3417.field_14564.comp_349(),
            class_3417.field_38076
    };

    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        if (player == null || world == null) return;

        tickCounter++;
        if (tickCounter < 60) return;
        tickCounter = 0;

        // The box reaches 24 blocks each way from the player's bounds, so a stalker in a corner
        // can be farther than 24 blocks away. The chance and volume floors still apply to such a
        // stalker.
        class_238 searchBox = player.method_5829().method_1014(24);
        List<StalkerEntity> stalkers = world.method_8390(
                StalkerEntity.class,
                searchBox,
                e -> true
        );

        if (stalkers.isEmpty()) return;

        double minDistSq = Double.MAX_VALUE;
        for (StalkerEntity stalker : stalkers) {
            double d = stalker.method_5858(player);
            if (d < minDistSq) minDistSq = d;
        }

        double distance = Math.sqrt(minDistSq);

        // Шанс срабатывания: чем ближе — тем выше (50% вплотную, не ниже 5%)
        float chance = (float) Math.max(0.05, 0.5 - distance / 50.0);
        if (world.field_9229.method_43057() > chance) return;

        class_3414 sound = AMBIENT_SOUNDS[world.field_9229.method_43048(AMBIENT_SOUNDS.length)];
        // Full volume at distance 0 and 0.5 at 12 blocks. From 16.8 blocks on, the floor of 0.3
        // applies.
        float volume = (float) Math.max(0.3, 1.0 - distance / 24.0);
        player.method_5783(sound, volume, 1.0f);
    }
}
