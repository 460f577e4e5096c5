package why.modid.entity;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Когда игрок спит рядом со сталкером — блокируем сон.
 * Будим игрока, когда сталкер в радиусе 16 блоков.
 */
public class SleepHandler {

    private static final double SLEEP_BLOCK_RADIUS = 16.0;

    public static void register() {
        // Проверяем раз в тик — если игрок спит рядом со сталкером, будим
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs every server tick for every online player, so the cost grows with player count.
            for (class_3222 player : server.method_3760().method_14571()) {
                if (!player.method_6113()) continue;

                // Ищем сталкера рядом
                class_238 searchBox = player.method_5829().method_1014(SLEEP_BLOCK_RADIUS);
                // Searches only the player's own world, so stalkers in other dimensions never
                // count.
                List<StalkerEntity> stalkers = player.method_51469().method_8390(
                        StalkerEntity.class, searchBox, e -> true);

                if (!stalkers.isEmpty()) {
                    // Будим игрока
                    player.method_18400();
                    player.method_7353(
                            class_2561.method_43470("§cТы чувствуешь чей-то взгляд... не можешь уснуть."),
                            true
                    );
                }
            }
        });
    }
}
