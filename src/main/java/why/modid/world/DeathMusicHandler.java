/*
 * Plays MUSIC_DEATH once at a player's block position when that player dies, through an
 * after-death listener that ignores every other entity; the sound goes through the player's world
 * with a null first argument, volume 1 and pitch 1.
 */
package why.modid.world;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

import why.modid.sound.ModSounds;

public class DeathMusicHandler {

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (!(entity instanceof class_3222 player)) return;
            class_3218 world = player.method_51469();
            world.method_8396(
                    null,
                    player.method_24515(),
                    ModSounds.MUSIC_DEATH,
                    class_3419.field_15253,
                    1.0f,
                    1.0f
            );
        });
    }
}
