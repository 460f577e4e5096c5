/*
 * Registers one end-of-tick server callback that counts a shared static cooldown down and then
 * checks the world from method_30002. If that world still reports class_1267.field_5801, and
 * RitualState shows either a completed ritual or at least one ingredient, it calls method_3776
 * with class_1267.field_5805. It then sends a grey line to every player listed by method_14571.
 * Each call to register adds another callback that decrements the same counter.
 */
package why.modid.world;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class DifficultyLockHandler {

    // Проверяем раз в 2 секунды (40 тиков)
    private static int checkCooldown = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (checkCooldown > 0) {
                checkCooldown--;
                return;
            }
            // The reset to 40 is followed by 40 skipped ticks, so a check runs on one tick in
            // every 41. The first check runs on the very first tick.
            checkCooldown = 40; // каждые 2 секунды

            class_3218 overworld = server.method_30002();
            // With no world there is nothing to test, and the cooldown has already been reset.
            if (overworld == null) return;

            // Если сложность уже не мирная — ничего не делаем
            if (overworld.method_8401().method_207() != class_1267.field_5801) return;

            // Проверяем, началась ли хоть какая-то сюжетная линия
            RitualState ritual = RitualState.get(overworld);
            // The story counts as started once any ingredient is counted, even before the ritual
            // is complete.
            boolean storyStarted = ritual.isRitualComplete()
                    || ritual.getIngredientCount() > 0;

            // The switch and the message repeat at each later check only while the earlier test
            // still sees class_1267.field_5801.
            if (!storyStarted) return;

            // Меняем сложность
            server.method_3776(class_1267.field_5805, true);

            // Уведомляем игроков
            for (class_3222 player
                    : server.method_3760().method_14571()) {
                player.method_7353(
                        class_2561.method_43470(
                                "§7Спрятаться уже не выйдет.")
                                .method_27692(class_124.field_1080),
                        true);
            }
        });
    }
}
