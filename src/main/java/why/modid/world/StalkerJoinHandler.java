/*
 * Runs a one-time Stalker join event for each Overworld player not yet recorded in
 * StalkerJoinState. Ticks are counted only while StalkerPhaseHandler.isOnCooldown is false.
 * Between 2 and 8 minutes each tick has a 1% chance to fire the event, and past 8 minutes it fires
 * unconditionally. triggerJoin marks the player in the saved state, then sends a screamer, chat
 * lines, a fake tab entry and a sound. It then tries to spawn a tagged Stalker 15 to 25 blocks
 * away and grants the first_meeting advancement. Tick counts live only in memory and are cleared
 * on server stop, while the joined set is stored with the world.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

import why.modid.HorrorModBYWHY;
import why.modid.entity.ModEntities;
import why.modid.entity.StalkerEntity;
import why.modid.network.SanityNetwork;

public class StalkerJoinHandler {

    private static final Random RANDOM = new Random();
    private static final Map<UUID, Integer> playerTicks = new HashMap<>();

    /**
     * 2400 ticks, the start of the random window.
     */
    private static final int MIN_WAIT_TICKS = 20 * 60 * 2;  // 2 минуты
    /**
     * 9600 ticks. Past this the event fires without a roll.
     */
    private static final int MAX_WAIT_TICKS = 20 * 60 * 8;  // 8 минут

    private static final String[] JOIN_MESSAGES = {
            "§4<Stalker> Я отомщу вам за то, что вы сделали со мной...",
            "§4<Stalker> Вы сожгли меня. Но я вернулся.",
            "§4<Stalker> Вы не сможете спрятаться от меня."
    };

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> playerTicks.clear());
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                StalkerJoinState state = StalkerJoinState.get(world);

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;
                    if (state.hasJoined(player.method_5667())) continue;
                    // During a cooldown the counter does not advance, so the wait is paused rather
                    // than reset.
                    if (StalkerPhaseHandler.isOnCooldown()) continue;

                    UUID id = player.method_5667();
                    int ticks = playerTicks.getOrDefault(id, 0) + 1;
                    playerTicks.put(id, ticks);

                    // At 1% per tick the event fires about 100 ticks, around 5 seconds, after the
                    // 2-minute mark on average. Failing all 7201 rolls from 2400 to 9600 has a
                    // chance of about e^-72.
                    if (ticks >= MIN_WAIT_TICKS && ticks <= MAX_WAIT_TICKS) {
                        if (RANDOM.nextFloat() < 0.010f) {
                            triggerJoin(player, world, state);
                        }
                    } else if (ticks > MAX_WAIT_TICKS) {
                        // This branch is reached only when every roll in the window has failed.
                        triggerJoin(player, world, state);
                    }
                }
            }
        });
    }

    private static void triggerJoin(class_3222 player, class_3218 world, StalkerJoinState state) {
        // The player is marked and their counter dropped before anything else. From the next tick
        // on, the loop skips this player, whatever the spawn attempt below does.
        state.markJoined(player.method_5667());
        playerTicks.remove(player.method_5667());

        // 1. Скример
        SanityNetwork.sendScreamer(player);

        // 2. Сообщения в чат
        player.method_7353(class_2561.method_43470("§eStalker joined the game"), false);
        player.method_7353(class_2561.method_43470(
                JOIN_MESSAGES[RANDOM.nextInt(JOIN_MESSAGES.length)]
        ), false);

        // 3. Фейк-игрок в Tab
        FakePlayerHandler.addToTabList(player);

        // 4. Один хоррор-звук
        world.method_8396(null, player.method_24515(),
                class_3417.field_14967,
                class_3419.field_15256,
                1.0f, 0.5f);

        // 5. Спавним Сталкера в 15-25 блоках от игрока
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // nextDouble gives 0 up to but not including 1, so distance lies in [15, 25) around the
        // player.
        double distance = 15 + RANDOM.nextDouble() * 10;
        double x = player.method_23317() + Math.cos(angle) * distance;
        double z = player.method_23321() + Math.sin(angle) * distance;
        // Floor, not (int), so a negative x = -3.4 gives the column it stands in, -4, not -3.
        int y = world.method_8624(class_2902.class_2903.field_13202, (int)Math.floor(x), (int)Math.floor(z)) + 2;

        // The block check uses the floored column, while the entity itself is placed at the
        // unrounded x and z.
        class_2338 spawnPos = new class_2338((int)Math.floor(x), y, (int)Math.floor(z));
        // If this test fails, no Stalker or particles appear, but the advancement and log below
        // still run.
        if (world.method_8320(spawnPos).method_26215()) {
            StalkerEntity stalker =
                    ModEntities.STALKER.method_5883(world, class_3730.field_16467);
            // A null result from method_5883 skips the spawn without stopping the rest of the join
            // sequence.
            if (stalker != null) {
                stalker.method_5808(x, y, z, RANDOM.nextFloat() * 360f, 0f);
                // StalkerLookHandler looks for this tag and fires its screamer when the player
                // looks at this Stalker.
                stalker.method_5780("joined_stalker");
                world.method_8649(stalker);

                // Частицы на месте появления
                world.method_65096(
                        class_2398.field_11251,
                        x, y + 1.0, z, 40, 0.5, 1.0, 0.5, 0.05
                );
                world.method_65096(
                        class_2398.field_23114,
                        x, y + 1.0, z, 20, 0.5, 1.0, 0.5, 0.02
                );
            }
        }

        grantAdvancement(player, "first_meeting");

        HorrorModBYWHY.LOGGER.info("[HorrorMod] Сталкер присоединился к миру игрока {}",
                player.method_5477().getString());
    }

    /**
     * Looks up the advancement by HorrorModBYWHY.id(advancementPath) and awards its "trigger"
     * criterion. A missing advancement logs a warning. Any exception is caught and only its
     * message is logged, so a failure never reaches the caller.
     */
    public static void grantAdvancement(class_3222 player, String advancementPath) {
        try {
            MinecraftServer server = player.method_51469().method_8503();
            // A null server ends the method quietly, with nothing logged.
            if (server == null) return;

            class_8779 advancement =
                    server.method_3851().method_12896(HorrorModBYWHY.id(advancementPath));
            if (advancement != null) {
                // The criterion name "trigger" must match the one defined in the advancement for
                // the grant to take effect.
                player.method_14236().method_12878(advancement, "trigger");
            } else {
                HorrorModBYWHY.LOGGER.warn("[HorrorMod] Достижение не найдено: {}", advancementPath);
            }
        } catch (Exception e) {
            HorrorModBYWHY.LOGGER.error("[HorrorMod] Ошибка выдачи достижения {}: {}",
                    advancementPath, e.getMessage());
        }
    }
}
