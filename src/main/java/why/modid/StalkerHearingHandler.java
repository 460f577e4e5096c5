/*
 * Makes Stalkers react to block breaking: after a player breaks a block on the server side, each
 * StalkerEntity in a box around that player without a live target takes the player as its target.
 * Players for whom method_68878() or method_7325() is true never draw Stalkers this way.
 */
package why.modid;

import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_238;
import net.minecraft.class_3222;

import why.modid.entity.StalkerEntity;

public class StalkerHearingHandler {

    /**
     * Distance in blocks passed to method_1014 on the player's box to build the search area.
     */
    private static final double BREAK_HEARING_RANGE = 24.0;

    public static void register() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.method_8608()) return;
            if (!(player instanceof class_3222)) return;
            if (player.method_68878() || player.method_7325()) return;

            // Ищем Сталкеров в радиусе слышимости
            class_238 searchBox = player.method_5829().method_1014(BREAK_HEARING_RANGE);
            List<StalkerEntity> stalkers = world.method_8390(
                    StalkerEntity.class, searchBox, e -> true);

            for (StalkerEntity stalker : stalkers) {
                // Не сбрасываем цель, если он уже преследует живую цель
                if (stalker.method_5968() != null && stalker.method_5968().method_5805()) continue;

                // Назначаем целью игрока, сломавшего блок
                stalker.method_5980(player);
            }
        });
    }
}
