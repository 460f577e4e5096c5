/*
 * On every 100th server tick, checks seven situations for each counted player in the world equal
 * to class_3218.field_25179 and may send a screamer of the matching type. checkContexts tests each
 * condition on its own, so several types can be tried in one pass. tryTrigger then applies a
 * per-player, per-type cooldown, a 5% roll and FearDirector.tryJumpscare, in that order. Only a
 * screamer actually sent through SanityNetwork.sendScreamer records a time in playerCooldowns,
 * which is emptied when the server stops.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import why.modid.HorrorModBYWHY;
import why.modid.network.SanityNetwork;
import why.modid.network.ScreamerPayload;

public class ContextScreamerHandler {

    private static final Random RANDOM = new Random();

    // Кулдаун в тиках на каждый тип (разный для каждого)
    private static final Map<UUID, Map<Integer, Long>> playerCooldowns = new HashMap<>();
    /**
     * Cooldown length in ticks for each ScreamerPayload type; a type missing here falls back to
     * 6000 in tryTrigger.
     */
    private static final Map<Integer, Integer> COOLDOWNS = new HashMap<>();

    static {
        COOLDOWNS.put(ScreamerPayload.TYPE_CAVE, 4800);  // В пещере — 4 мин
        COOLDOWNS.put(ScreamerPayload.TYPE_NIGHT, 6000);  // Ночью на поверхности — 5 мин
        COOLDOWNS.put(ScreamerPayload.TYPE_WATER, 7200);  // В воде — 6 мин
        COOLDOWNS.put(ScreamerPayload.TYPE_DEEP, 9600);  // Глубоко под землёй — 8 мин
        COOLDOWNS.put(ScreamerPayload.TYPE_HURT, 8400);  // Ранен, здоровье меньше половины — 7 мин
        COOLDOWNS.put(ScreamerPayload.TYPE_MINE, 7200);  // Смотрит на особый блок — 6 мин
        COOLDOWNS.put(ScreamerPayload.TYPE_SLEEP, 12000); // Игрок спит — реже всего
    }

    // Вероятность события при выполнении условия (5%)
    private static final float TRIGGER_CHANCE = 0.05f;

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> playerCooldowns.clear());
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Проверяем условия каждые 100 тиков (5 сек)
            if (server.method_3780() % 100 != 0) return;

            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;
                    checkContexts(player, world);
                }
            }
        });
    }

    private static void checkContexts(class_3222 player, class_3218 world) {
        class_2338 pos = player.method_24515();
        // Y is the block-position height; a player below 20 also meets the y < 50 part of the cave
        // test, so deep and cave can both be tried in one pass if the light is under 6.
        int y = pos.method_10264();

        // 1 — Глубоко в пещере (Y < 50, низкий уровень света)
        if (y < 50 && world.method_22339(pos) < 6) {
            tryTrigger(player, ScreamerPayload.TYPE_CAVE);
        }

        // 2 — Ночью на поверхности (Y > 60, ночь, свет < 10)
        if (world.method_23886() && y > 60 && world.method_22339(pos) < 10) {
            tryTrigger(player, ScreamerPayload.TYPE_NIGHT);
        }

        // 3 — В воде
        if (player.method_5799() || player.method_5869()) {
            tryTrigger(player, ScreamerPayload.TYPE_WATER);
        }

        // 4 — Глубоко под землёй (Y < 20)
        if (y < 20) {
            tryTrigger(player, ScreamerPayload.TYPE_DEEP);
        }

        // 5 — Только что получил урон и здоровье меньше половины
        if (player.field_6235 > 0 && player.method_6032() < player.method_6063() / 2.0f) {
            tryTrigger(player, ScreamerPayload.TYPE_HURT);
        }

        // 6 — Смотрит на особый блок
        class_239 hit = player.method_5745(5.0, 0.0f, false);
        if (hit instanceof class_3965 blockHit) {
            var block = world.method_8320(blockHit.method_17777()).method_26204();
            if (block == class_2246.field_10442
                    || block == class_2246.field_29029
                    || block == class_2246.field_22109
                    || block == class_2246.field_10571
                    || block == class_2246.field_29026
                    || block == class_2246.field_10013
                    || block == class_2246.field_29220
                    || block == class_2246.field_10080
                    || block == class_2246.field_29030) {
                tryTrigger(player, ScreamerPayload.TYPE_MINE);
            }
        }

        // 7 — Игрок спит
        if (player.method_6113()) {
            tryTrigger(player, ScreamerPayload.TYPE_SLEEP);
        }
    }

    private static void tryTrigger(class_3222 player, int type) {
        UUID id = player.method_5667();
        // The time comes from the player's world via method_75260, the same clock that stored
        // values in cooldowns were taken from.
        long now = player.method_51469().method_75260();

        Map<Integer, Long> cooldowns = playerCooldowns.computeIfAbsent(id, k -> new HashMap<>());
        // The -99999 default makes a first trigger pass the cooldown test: at now = 0, 0 -
        // (-99999) = 99999, above every value in COOLDOWNS and the 6000 fallback.
        long lastTrigger = cooldowns.getOrDefault(type, -99999L);
        int cooldown = COOLDOWNS.getOrDefault(type, 6000);

        // Проверяем кулдаун
        if (now - lastTrigger < cooldown) return;
        // Вероятность
        if (RANDOM.nextFloat() > TRIGGER_CHANCE) return;
        // Разрешение от FearDirector
        if (!FearDirector.tryJumpscare(player.method_51469())) return;

        // Триггерим скример
        SanityNetwork.sendScreamer(player, type);
        // The time is recorded only after sendScreamer, so a failed roll or a refusal from
        // FearDirector leaves the type ready for the next 100-tick pass.
        cooldowns.put(type, now);
        HorrorModBYWHY.LOGGER.info("[HorrorMod] Контекстный скример типа {} для {}",
                type, player.method_5477().getString());
    }
}
