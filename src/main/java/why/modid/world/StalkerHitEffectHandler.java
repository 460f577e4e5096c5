/*
 * When a Stalker damages a player, applies two status effects for 900 to 999 ticks. It records a
 * countdown and a start tick in two static maps keyed by UUID. A tick handler decrements the
 * countdown and removes both effects and both entries once any of three things happens: no Stalker
 * is within 40 blocks, the countdown reaches zero, or more than 1200 ticks have passed. A second
 * tick handler strips four other effects from every player whenever method_5584 reports less than
 * 36000. clearAllEffects removes all six effects but leaves the maps as they are.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import why.modid.HorrorModBYWHY;
import why.modid.entity.StalkerEntity;

public class StalkerHitEffectHandler {

    private static final int EFFECT_DURATION_MIN = 900;
    private static final int EFFECT_DURATION_MAX = 1000;

    /**
     * The box grows by 40 on each side of the player's bounds, so this is a cube check, not a
     * sphere.
     */
    private static final double ESCAPE_DISTANCE = 40.0;
    /**
     * Measured as player.field_6012 minus the value saved in applyEffects, independently of the
     * countdown map.
     */
    private static final int HARD_TIMEOUT_TICKS = 1200;

    /**
     * At 20 ticks per second, 36000 ticks is 30 minutes.
     */
    private static final int SHORT_EFFECT_THRESHOLD = 36000;

    /**
     * The presence of a key is what marks the Stalker effects as active for the tick handler. The
     * value is the number of ticks left.
     */
    private static final Map<UUID, Integer> activeEffects = new HashMap<>();
    // Храним время наложения эффекта — для таймаута
    private static final Map<UUID, Integer> effectStartTick = new HashMap<>();

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            activeEffects.clear();
            effectStartTick.clear();
        });
    }

    public static void register() {

        // Вешаем эффекты при ударе Сталкера
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            if (!(entity instanceof class_3222 player)) return;

            // Only hits whose method_5529 is a StalkerEntity count, so damage from any other
            // source leaves the effects alone.
            if (!(source.method_5529() instanceof StalkerEntity)) return;

            applyEffects(player);
        });

        // Проверяем конец эффектов каждый тик
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                for (class_3222 player : world.method_18456()) {
                    UUID id = player.method_5667();

                    if (!activeEffects.containsKey(id)) continue;

                    int remaining = activeEffects.get(id) - 1;
                    // Both maps are written together in applyEffects, so the default of 0 is only
                    // a fallback.
                    int startTick = effectStartTick.getOrDefault(id, 0);
                    int elapsed = player.field_6012 - startTick;

                    // Убежал, если нет Сталкера в радиусе 40 блоков
                    boolean escaped = world.method_8390(
                            StalkerEntity.class,
                            player.method_5829().method_1014(ESCAPE_DISTANCE),
                            s -> true
                    ).isEmpty();

                    // Хард-таймаут: прошло больше 1200 тиков с момента наложения
                    boolean timedOut = elapsed > HARD_TIMEOUT_TICKS;

                    // On the first tick after a hit, remaining is duration minus 1, for example
                    // 950 becomes 949. Escape is tested every tick, so getting 40 blocks away from
                    // every Stalker ends the effects at once.
                    if (escaped || remaining <= 0 || timedOut) {
                        player.method_6016(class_1294.field_5916);
                        player.method_6016(class_1294.field_5911);
                        // Both entries go together so that the next hit starts from a clean state.
                        activeEffects.remove(id);
                        effectStartTick.remove(id);
                    } else {
                        activeEffects.put(id, remaining);
                    }
                }
            }
        });

        // Снимаем короткие эффекты каждый тик
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                for (class_3222 player : world.method_18456()) {
                    // Runs for every player on every tick, whether or not a Stalker has hit them.
                    removeIfShort(player, class_1294.field_5919);
                    removeIfShort(player, class_1294.field_38092);
                    removeIfShort(player, class_1294.field_5909);
                    removeIfShort(player, class_1294.field_5901);
                }
            }
        });
    }

    private static void removeIfShort(class_3222 player, class_6880<class_1291> effect) {
        class_1293 instance = player.method_6112(effect);
        // A null result means the effect is absent, so there is nothing to compare.
        if (instance == null) return;
        // For example, 600 is below 36000 and the effect is removed, while 40000 is kept.
        if (instance.method_5584() < SHORT_EFFECT_THRESHOLD) {
            player.method_6016(effect);
        }
    }

    private static void applyEffects(class_3222 player) {
        UUID id = player.method_5667();

        // Removed first so that a repeat hit replaces the running effects instead of adding to
        // them. The two puts at the end then restart both the countdown and the timeout.
        player.method_6016(class_1294.field_5916);
        player.method_6016(class_1294.field_5911);

        // Math.random() * 100 truncates to 0 to 99, so durations span 900 to 999. 1000 itself
        // never occurs.
        int duration = EFFECT_DURATION_MIN + (int)(Math.random() * (EFFECT_DURATION_MAX - EFFECT_DURATION_MIN));

        player.method_6092(new class_1293(
                class_1294.field_5916, duration, 0, false, false, true
        ));

        player.method_6092(new class_1293(
                class_1294.field_5911, duration, 0, false, false, true
        ));

        // The countdown starts at the same number of ticks as the effects, so both end together
        // unless an escape or the timeout comes first.
        activeEffects.put(id, duration);
        effectStartTick.put(id, player.field_6012);

        // Integer division: 999 ticks is logged as 49 seconds.
        HorrorModBYWHY.LOGGER.info("[HorrorMod] Эффекты Сталкера на {} ({} сек)",
                player.method_5477().getString(), duration / 20);
    }

    /**
     * Removes only effects. If an activeEffects entry exists, the tick handler keeps counting it
     * down and removes the same two effects again when it ends.
     */
    public static void clearAllEffects(class_3222 player) {
        player.method_6016(class_1294.field_5916);
        player.method_6016(class_1294.field_5911);
        player.method_6016(class_1294.field_5909);
        player.method_6016(class_1294.field_5919);
        player.method_6016(class_1294.field_38092);
        player.method_6016(class_1294.field_5901);
    }
}
