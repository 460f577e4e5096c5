/*
 * Every 20 server ticks, adjusts each player's sanity in SanityState and sends the result to that
 * client. Per player it tracks four condition streaks in a Counters object: darkness, night, a
 * nearby StalkerEntity and bright daylight; each streak that reaches its length adds its step to
 * delta and starts over. The clamped sum is saved, sent with SanityNetwork.sendSanity and passed
 * to applyLowSanityEffects, which shows random messages below 20. SanityState is read from
 * server.method_30002() for players in every world, with no dimension filter, while counters live
 * in a static map cleared on disconnect and server stop.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import why.modid.entity.StalkerEntity;
import why.modid.network.SanityNetwork;

/**
 * Управляет шкалой рассудка каждого игрока.
 *
 */
public class SanityHandler {

    /**
     * Each counter step below is one pass, so a threshold of 15 means 15 passes, or 300 ticks.
     */
    private static final int INTERVAL = 20;

    private static int tickCounter = 0;

    /**
     * Счётчики длительности условий — сбрасываются при смене условия
     * и при выходе игрока / остановке сервера.
     */
    private static class Counters {
        int darkTicks     = 0;
        int nightTicks    = 0;
        int stalkerTicks  = 0;
        int lightTicks    = 0;
        int hallucinationTicks = 0;
    }

    private static final Map<UUID, Counters> counters = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < INTERVAL) return;
            tickCounter = 0;

            SanityState state = SanityState.get(server.method_30002());

            for (class_3218 world : server.method_3738()) {
                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;

                    UUID id = player.method_5667();
                    // computeIfAbsent creates zeroed counters on a player's first pass, so after a
                    // disconnect every streak starts again from zero.
                    Counters c = counters.computeIfAbsent(id, k -> new Counters());
                    int current = state.getSanity(id);
                    int delta = 0;

                    class_2338 playerPos = player.method_24515();

                    // true — вокруг игрока темно
                    int lightLevel = world.method_22339(playerPos);
                    // Light from 6 to 10 is neither dark nor bright, which resets both the dark
                    // and the light streak.
                    boolean isDark = lightLevel < 6;

                    // true — ярко освещено
                    boolean isBright = lightLevel > 10;

                    // true — стоит Stalker рядом
                    class_238 searchBox = player.method_5829().method_1014(24.0);
                    // The box is the player's method_5829 grown by 24 in each direction; any
                    // StalkerEntity inside counts.
                    List<StalkerEntity> stalkers = world.method_8390(StalkerEntity.class, searchBox, e -> true);
                    boolean stalkerNear = !stalkers.isEmpty();

                    // true — ночь
                    boolean isNight = world.method_23886();

                    // Счётчики 1 — ПОСТОЯННАЯ ТЬМА
                    if (isDark) {
                        // Dark and night streaks run independently, so a dark night costs 2 every
                        // 15 passes, and with a stalker near as well the pass where all three
                        // thresholds land together (pass 30) costs 4.
                        c.darkTicks++;
                        if (c.darkTicks >= 15) {
                            c.darkTicks = 0;
                            delta -= 1;
                        }
                    } else {
                        c.darkTicks = 0;
                    }

                    // Счётчики 2 — НОЧЬ
                    if (isNight) {
                        c.nightTicks++;
                        if (c.nightTicks >= 15) {
                            c.nightTicks = 0;
                            delta -= 1;
                        }
                    } else {
                        c.nightTicks = 0;
                    }

                    // Счётчики 3 — STALKER РЯДОМ
                    if (stalkerNear) {
                        c.stalkerTicks++;
                        if (c.stalkerTicks >= 10) {
                            c.stalkerTicks = 0;
                            delta -= 2;
                        }
                    } else {
                        c.stalkerTicks = 0;
                    }

                    // Бонус за светлое место (только днём)
                    if (isBright && !isNight) {
                        // Requires daylight, so it never overlaps the night penalty; in bright
                        // daylight +2 arrives every 5 passes, or 100 ticks.
                        c.lightTicks++;
                        if (c.lightTicks >= 5) { // 5 секунд
                            c.lightTicks = 0;
                            delta += 2;
                        }
                    } else {
                        c.lightTicks = 0;
                    }

                    // Применяем изменение
                    int newSanity = current;
                    if (delta != 0) {
                        // Example: sanity 1 with delta -4 is clamped to 0, and setSanity clamps
                        // again. When delta is 0 nothing is written, so method_80 is not called.
                        newSanity = Math.max(SanityState.MIN_SANITY, Math.min(SanityState.MAX_SANITY, current + delta));
                        state.setSanity(id, newSanity);
                    }

                    // Каждую секунду синхронизируем текущее значение в HUD
                    SanityNetwork.sendSanity(player, newSanity);

                    // Применяем эффекты при низком рассудке
                    applyLowSanityEffects(player, c, newSanity);
                }
            }
        });

        // Очищаем счётчики при выходе игрока
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                counters.remove(handler.method_32311().method_5667()));

        // Сбрасываем всё при остановке сервера
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Resetting tickCounter means the first pass after the next start comes after a full
            // 20 ticks.
            counters.clear();
            tickCounter = 0;
        });
    }

    /** Периодически вызывает галлюцинации при очень низком рассудке */
    private static void applyLowSanityEffects(class_3222 player, Counters c, int sanity) {
        // At 20 or above the hallucination streak is neither advanced nor reset, so it keeps its
        // count until sanity drops again.
        if (sanity < 20) {
            c.hallucinationTicks++;
            if (c.hallucinationTicks >= 10) {
                c.hallucinationTicks = 0;
                String[] hallucinations = {
                        "§4Ты не один...",
                        "§4Он смотрит на тебя.",
                        "§4Беги.",
                        "§4Он уже здесь.",
                        "§4Я чувствую твой страх..."
                };
                // method_43048 on the player's method_59922 picks an index from 0 to 4 among the
                // five lines, and true is passed with the text to method_7353.
                player.method_7353(class_2561.method_43470(
                        hallucinations[player.method_59922().method_43048(hallucinations.length)]), true);
            }
        }
    }
}
