package why.modid.world;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import why.modid.HorrorModBYWHY;
import why.modid.entity.StalkerEntity;
import why.modid.network.SanityNetwork;

/**
 * Скример, когда игрок смотрит на Сталкера.
 *
 * Как работает:
 * - Сервер каждый тик проверяет, смотрит ли игрок на Сталкера
 *   с тегом "watcher" или "joined_stalker" в радиусе LOOK_RANGE блоков.
 * - "Смотрит" = угол между направлением взгляда и вектором к Сталкеру
 *   достаточно мал (порог LOOK_THRESHOLD).
 * - При обнаружении взгляда — мгновенный скример, Сталкер исчезает.
 */
public class StalkerLookHandler {

    /**
     * The search box is a ±64 cube. isPlayerLookingAt then enforces the true 64-block distance
     * from the eyes.
     */
    private static final double LOOK_RANGE = 64.0;   // дальность проверки взгляда
    /**
     * This is the cosine of the angle, so a trigger needs the Stalker within acos(0.9) ≈ 25.8° of
     * the look direction.
     */
    private static final double LOOK_THRESHOLD = 0.9; // насколько точно надо смотреть (0..1)

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                // Только Обычный мир
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;

                    // Ищем всех Сталкеров в радиусе
                    class_238 searchBox = player.method_5829().method_1014(LOOK_RANGE);
                    // This entity query runs for every eligible player on every tick.
                    List<StalkerEntity> stalkers = world.method_8390(
                            StalkerEntity.class,
                            searchBox,
                            s -> true
                    );

                    for (StalkerEntity stalker : stalkers) {
                        // наблюдатель вызывает скример при взгляде
                        boolean isWatcher = stalker.method_5752().contains("watcher");
                        // присоединившийся к игре Сталкер — тоже вызывает скример при взгляде
                        boolean isJoined = stalker.method_5752().contains("joined_stalker");
                        if (!isWatcher && !isJoined) continue;

                        // Only direction and distance are tested, so blocks between the player and
                        // the Stalker do not stop a trigger.
                        if (isPlayerLookingAt(player, stalker)) {
                            HorrorModBYWHY.LOGGER.info("[HorrorMod] Игрок смотрит на Сталкера ({}). Срабатывает скример.",
                                    isWatcher ? "watcher" : "joined");
                            triggerScreamer(player, world, stalker);
                            break; // один скример за тик — не спамим
                        }
                    }
                }
            }
        });
    }

    /**
     * Проверяет: направлен ли взгляд игрока на Сталкера.
     * Используем угол между направлением взгляда и вектором к сущности.
     */
    private static boolean isPlayerLookingAt(class_3222 player, class_1297 target) {
        // Measured from the eyes to the target's mid-height, so a tall target centred ahead still
        // counts.
        class_243 eyePos = player.method_5836(1.0F);
        class_243 targetCenter = new class_243(
                target.method_23317(),
                target.method_23318() + target.method_17682() / 2.0F,
                target.method_23321()
        );

        class_243 toTarget = targetCenter.method_1020(eyePos);
        double distance = toTarget.method_1033();
        if (distance > LOOK_RANGE) return false;

        // Если слишком близко — просто проверяем по дистанции
        if (distance < 0.5) return true;

        class_243 lookDir = player.method_5828(1.0F);
        // Normalized only after the 0.5 check, so a near-zero vector is never normalized.
        class_243 toTargetNorm = toTarget.method_1029();

        // скалярное произведение — чем ближе к 1, тем точнее смотрит
        double dot = lookDir.method_1026(toTargetNorm);
        // Example with a unit look straight ahead: a target 10 ahead and 4 to the side gives
        // 10/√116 ≈ 0.93 and triggers. One 5 to the side gives 10/√125 ≈ 0.89 and does not.
        return dot >= LOOK_THRESHOLD;
    }

    /**
     * Скример при взгляде на Сталкера.
     */
    private static void triggerScreamer(class_3222 player, class_3218 world,
                                        StalkerEntity stalker) {
        // Скример на клиенте
        SanityNetwork.sendScreamer(player);

        // Звук
        world.method_8396(null, player.method_24515(),
                class_3417.field_14713, class_3419.field_15256,
                1.5f, 0.5f);

        // Частицы исчезновения на месте Сталкера
        world.method_65096(
                class_2398.field_11251,
                stalker.method_23317(), stalker.method_23318() + 1.0, stalker.method_23321(),
                60, 0.5, 1.0, 0.5, 0.08
        );
        // Both bursts use the Stalker's position before it is removed below.
        world.method_65096(
                class_2398.field_23114,
                stalker.method_23317(), stalker.method_23318() + 1.0, stalker.method_23321(),
                40, 0.5, 1.0, 0.5, 0.05
        );

        // Убираем Сталкера
        stalker.method_31472();

        // Надпись при взгляде на Сталкера
        player.method_7353(class_2561.method_43470(
                "§4§lОн заметил твой взгляд..."
        ), true);
    }
}
