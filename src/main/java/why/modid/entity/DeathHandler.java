package why.modid.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

/**
 * Tracks players who were killed by a Stalker and, on respawn, may spawn a Stalker
 * near them again.
 */
public class DeathHandler {
    /** Players marked as 'remembered' by the Stalker. Populated when a player is killed
     *  by a StalkerEntity; an entry is removed on that player's respawn and all are
     *  cleared when the server stops. */
    private static final Set<UUID> HAUNTED_PLAYERS = new HashSet<>();

    static {
        // Marks are memory-only and do not survive a server stop.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            HAUNTED_PLAYERS.clear();
        });
    }

    public static void register() {
        // Mark players who die to a stalker.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (!(entity instanceof class_3222 player)) return;
            // Only a StalkerEntity as the attacker counts; other kills leave the player unmarked.
            if (!(damageSource.method_5529() instanceof StalkerEntity)) return;
            HAUNTED_PLAYERS.add(player.method_5667());
            player.method_7353(
                class_2561.method_43470("§4Сталкер запомнил тебя. Он найдёт тебя снова..."),
                false
            );
        });

        // On respawn of a marked player, with a 50% chance spawn a stalker 15 blocks away.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // remove both tests and consumes the mark. Each mark gets exactly one roll, and
            // several stalker deaths before a respawn count as one.
            if (!HAUNTED_PLAYERS.remove(newPlayer.method_5667())) return;
            if (newPlayer.method_51469().field_9229.method_43057() < 0.5f) {
                var stalker = ModEntities.STALKER.method_5883(newPlayer.method_51469(), class_3730.field_16467);
                if (stalker != null) {
                    // The angle is uniform over a full circle, so the stalker lands anywhere on a
                    // 15-block ring around the player.
                    double angle = newPlayer.method_51469().field_9229.method_43058() * Math.PI * 2;
                    double dist = 15.0;
                    double x = newPlayer.method_23317() + Math.cos(angle) * dist;
                    double z = newPlayer.method_23321() + Math.sin(angle) * dist;
                    // The stalker stands on the ground of the column at x and z.
                    double y = newPlayer.method_51469().method_8624(class_2902.class_2903.field_13202, (int) Math.floor(x), (int) Math.floor(z));
                    stalker.method_5808(x, y, z, 0, 0);
                    newPlayer.method_51469().method_8649(stalker);
                    newPlayer.method_7353(
                        class_2561.method_43470("§cОн уже здесь..."),
                        false
                    );
                }
            }
        });
    }
}
