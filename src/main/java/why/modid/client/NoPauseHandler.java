/*
 * While the server has flagged a chase, closes the pause menu on every client tick it is open. At
 * most once per 40 ticks, it also shows an action-bar message and plays a sound to the player.
 */
package why.modid.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_433;

@Environment(EnvType.CLIENT)
public class NoPauseHandler {

    private static int messageCooldown = 0;

    public static void register() {
        // END_CLIENT_TICK — перехватываем после каждого тика когда меню открыто
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Counts down before the chase check, so the cooldown keeps draining outside a chase
            // and is usually spent by the time a new one starts.
            if (messageCooldown > 0) messageCooldown--;

            // Только во время преследования
            if (!ChaseState.isActive()) return;

            if (client.field_1724 == null) return;

            // Меню паузы
            if (!(client.field_1755 instanceof class_433)) return;

            // Принудительно закрываем меню
            client.method_1507(null);

            // Сообщение с кулдауном (40 тиков = 2 секунды)
            if (messageCooldown <= 0) {
                // Set before messaging, so a menu reopened on the next tick is still closed but
                // stays silent until the 40 ticks run out.
                messageCooldown = 40;
                client.field_1724.method_7353(
                        class_2561.method_43470("§4Отсюда не убежать в меню.")
                                .method_27692(class_124.field_1079),
                        true // action bar
                );
                // Раздражающий звук
                client.field_1724.method_5783(class_3417.field_24064, 1.0f, 0.6f);
            }
        });
    }
}
