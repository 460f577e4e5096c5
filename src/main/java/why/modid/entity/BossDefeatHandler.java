/*
 * Listens for entity deaths and acts only when a BurnedErdrikEntity dies in a class_3218 world. In
 * that case the world's RitualState is always reset. When the killing source is a player, that
 * player also gets a blank line, two styled chat lines and the erdrik_slain advancement through
 * StalkerJoinHandler.
 */
package why.modid.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import why.modid.world.RitualState;
import why.modid.world.StalkerJoinHandler;

/**
 * Triggered when Erdrik dies.
 * - Resets the ritual state of the world.
 * - If a player killed him, sends the defeat messages and grants the "erdrik_slain" advancement.
 */
public class BossDefeatHandler {

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (!(entity instanceof BurnedErdrikEntity erdrik)) return;
            class_1937 level = erdrik.method_73183();
            // Any other world type is skipped, so RitualState.get is only ever given a class_3218.
            if (!(level instanceof class_3218 world)) return;

            // Only a player returned by method_5529 counts as the killer; any other result, null
            // included, takes the else branch and only resets.
            class_1297 attacker = damageSource.method_5529();
            if (attacker instanceof class_3222 player) {
                RitualState.get(world).reset();
                // The empty message sends a blank line ahead of the two defeat lines.
                player.method_7353(class_2561.method_43470(""), false);
                player.method_7353(class_2561.method_43470("§5§lЭРДРИК ПОВЕРЖЕН.").method_27692(class_124.field_1064), false);
                player.method_7353(class_2561.method_43470("§7Его душа рассыпалась на осколки.").method_27692(class_124.field_1080), false);
                // Granted only on the player branch; a non-player kill gives no advancement.
                StalkerJoinHandler.grantAdvancement(player, "erdrik_slain");
            } else {
                RitualState.get(world).reset();
            }
        });
    }
}
