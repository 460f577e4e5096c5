/*
 * Builds twelve omens and hands them to OmenEngine through registerAll. Each factory sets up an
 * Omen builder with timing, chance and gating options, then attaches an effect that runs against a
 * server player and level. Spawn and structure effects pick random spots around the player, retry
 * a fixed number of times, and return whether anything was placed. Item, message, sky, HUD and
 * sound effects go through alwaysSucceedingEffect and return nothing. All effects share one Random
 * and the static message and sound tables, and stalkers get string tags so watcherStalker's
 * condition can tell watchers from peripheral ones.
 */
package why.modid.dread;

import java.util.Random;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_9334;

import why.modid.HorrorModBYWHY;
import why.modid.entity.ModEntities;
import why.modid.entity.ReflectionEntity;
import why.modid.entity.ShadowEntity;
import why.modid.entity.StalkerEntity;
import why.modid.entity.WeeperEntity;
import why.modid.network.SanityNetwork;
import why.modid.sound.ModSounds;

/**
 * Регистрирует все предзнаменования (появления мобов, странные постройки,
 * предметы, шёпоты и сбои интерфейса) в {@link OmenEngine}.
 */
public class OmenRegistry {

    /**
     * One Random shared by every effect and picker in this class; it is built with no seed, so
     * each server run draws a different sequence.
     */
    private static final Random RANDOM = new Random();

    /**
     * Ten ordinary whispers, which chatWhisper uses whenever its first roll is 0.15 or higher; the
     * § prefixes are chat formatting codes kept inside the text.
     */
    private static final String[] SYSTEM_WHISPERS = {
            "§7Мир больше не тот, что был...",
            "§7Ты не один здесь.",
            "§7Он видит тебя.",
            "§7Не смотри назад.",
            "§7Осталось мало времени.",
            "§7Он уже идёт к тебе.",
            "§7Ты помнишь своё имя?",
            "§7Что-то не так с этим миром.",
            "§7Беги.",
            "§7Ты слышишь этот шёпот?"
    };

    /**
     * Five glitch lines, which chatWhisper chooses only when its first roll falls below 0.15.
     */
    private static final String[] GLITCH_WHISPERS = {
            "§4§kERROR",
            "§cUnknown entity detected",
            "§4Connection lost... reconnecting...",
            "§4World integrity compromised",
            "§cСбой загрузки чанка"
    };

    /**
     * Nine lines sent by fakePlayerMessages; the name in angle brackets is just part of the text,
     * so no real player sends them.
     */
    private static final String[] FAKE_PLAYER_MESSAGES = {
            "§7<Herobrine> Я вижу тебя",
            "§7<Notch> Ты не должен был копать так глубоко",
            "§7<Steve_2011> Помоги мне...",
            "§7<Dinnerbone> Они уже рядом",
            "§7<Player404> Не спи сегодня",
            "§7<_xX_Herobrine_Xx_> Он идёт",
            "§7<null> ...",
            "§7<Steve_2011> Почему ты не отвечаешь?",
            "§7<Herobrine> Я был здесь всегда"
    };

    /**
     * Eleven sounds, vanilla entries mixed with the mod's own, from which ambientHorror picks one
     * uniformly per run; the comp_349() entry is unwrapped to the class_3414 type the array holds.
     */
    private static final class_3414[] HORROR_SOUNDS = {
            class_3417.field_15053,
            class_3417.field_14921,
            class_3417.field_14798,
            class_3417.field_38068,
            class_3417.field_14967,
            class_3417.field_14564.comp_349(),
            class_3417.field_38076,
            class_3417.field_14982,
            class_3417.field_14664,
            ModSounds.STALKER_WHISPER,
            ModSounds.STALKER_ROAR
    };

    /**
     * Each factory builds a fresh Omen, so an omen whose factory is not called here never reaches
     * OmenEngine.
     */
    public static void registerAll() {
        OmenEngine.register(weeperSpawn());
        OmenEngine.register(shadowSpawn());
        OmenEngine.register(reflectionApparition());
        OmenEngine.register(watcherStalker());
        OmenEngine.register(peripheralStalker());
        OmenEngine.register(strangeBlocks());
        OmenEngine.register(strangeItem());
        OmenEngine.register(fakePlayerMessages());
        OmenEngine.register(skyCorruption());
        OmenEngine.register(hudGlitch());
        OmenEngine.register(ambientHorror());
        OmenEngine.register(chatWhisper());
    }

    // ========================= ПОЯВЛЕНИЯ =========================

    private static Omen weeperSpawn() {
        // The effect reports success as a boolean, so a run where all 20 attempts in spawnWeeper
        // fail returns false instead of claiming that a weeper appeared.
        return Omen.builder("weeper_spawn")
                .checkInterval(20)
                .requiresNight(true)
                .uniqueNearby(WeeperEntity.class, 96)
                .extraCooldown(12_000, 24_000)
                .effect(OmenRegistry::spawnWeeper)
                .build();
    }

    /**
     * Picks a random direction and a distance from 15 up to but not including 30, then offsets the
     * player's position by it. The height comes from method_8624 for that column, and the spawn
     * happens only where that block passes method_26215. The int casts truncate toward zero, so an
     * offset of -12.6 becomes -12.
     */
    private static boolean spawnWeeper(class_3222 player, class_3218 level) {
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double distance = 15 + RANDOM.nextDouble() * 15;
            int x = (int) (player.method_23317() + Math.cos(angle) * distance);
            int z = (int) (player.method_23321() + Math.sin(angle) * distance);
            int y = level.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 spawn = new class_2338(x, y, z);
            if (!level.method_8320(spawn).method_26215()) continue;

            WeeperEntity weeper = ModEntities.WEEPER.method_5883(level, class_3730.field_16467);
            // method_5883 may return null; only that attempt is skipped, and the loop goes on.
            if (weeper == null) continue;
            weeper.method_5808(x + 0.5, y, z + 0.5, RANDOM.nextFloat() * 360f, 0);
            // The entity is added before the particles and the message, so the hint is sent only
            // when a weeper was actually placed.
            level.method_8649(weeper);
            level.method_65096(class_2398.field_23114, x + 0.5, y + 1, z + 0.5, 20, 0.5, 0.5, 0.5, 0.05);
            player.method_7353(class_2561.method_43470("§8§oГде-то плачет ребёнок..."), true);
            return true;
        }
        return false;
    }

    private static Omen shadowSpawn() {
        return Omen.builder("shadow_spawn")
                .checkInterval(20)
                .requiresNight(true)
                .uniqueNearby(ShadowEntity.class, 96)
                .extraCooldown(9_600, 18_000)
                .effect(OmenRegistry::spawnShadow)
                .build();
    }

    /**
     * Same search as spawnWeeper, but with 30 attempts, a farther ring from 20 to under 35, and a
     * light cut that keeps only spots where method_22339 gives 4 or less.
     */
    private static boolean spawnShadow(class_3222 player, class_3218 level) {
        for (int attempt = 0; attempt < 30; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double distance = 20 + RANDOM.nextDouble() * 15;
            int x = (int) (player.method_23317() + Math.cos(angle) * distance);
            int z = (int) (player.method_23321() + Math.sin(angle) * distance);
            int y = level.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 spawn = new class_2338(x, y, z);
            if (!level.method_8320(spawn).method_26215()) continue;
            if (level.method_22339(spawn) > 4) continue; // только в полумраке

            ShadowEntity shadow = ModEntities.SHADOW.method_5883(level, class_3730.field_16467);
            if (shadow == null) continue;
            shadow.method_5808(x + 0.5, y, z + 0.5, RANDOM.nextFloat() * 360f, 0);
            level.method_8649(shadow);
            level.method_65096(class_2398.field_11251, x + 0.5, y + 1, z + 0.5, 30, 0.5, 0.8, 0.5, 0.05);
            player.method_7353(class_2561.method_43470("§0§oЧто-то движется в темноте..."), true);
            return true;
        }
        return false;
    }

    private static Omen reflectionApparition() {
        return Omen.builder("reflection_apparition")
                .checkInterval(20)
                .uniqueNearby(ReflectionEntity.class, 96)
                .extraCooldown(9_600, 24_000)
                .effect(OmenRegistry::spawnReflection)
                .build();
    }

    /**
     * The angle is the yaw plus 180 with a spread of ±45 degrees, and the offset applies -sin to x
     * and +cos to z. For yaw 0 and no spread, the angle is 180°, so x stays put and z drops by the
     * distance of 10 to 20. Both the spawn block and the one from method_10084 must pass
     * method_26215.
     */
    private static boolean spawnReflection(class_3222 player, class_3218 level) {
        for (int attempt = 0; attempt < 20; attempt++) {
            // Появляется позади игрока
            double angle = Math.toRadians(player.method_36454() + 180 + (RANDOM.nextDouble() - 0.5) * 90);
            double distance = 10 + RANDOM.nextDouble() * 10;
            int x = (int) (player.method_23317() - Math.sin(angle) * distance);
            int z = (int) (player.method_23321() + Math.cos(angle) * distance);
            int y = level.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 spawn = new class_2338(x, y, z);
            if (!level.method_8320(spawn).method_26215()) continue;
            if (!level.method_8320(spawn.method_10084()).method_26215()) continue;

            ReflectionEntity reflection = ModEntities.REFLECTION.method_5883(level, class_3730.field_16467);
            if (reflection == null) continue;
            // The position must be set first, because dx and dz below read the reflection's own
            // coordinates.
            reflection.method_5808(x + 0.5, y, z + 0.5, 0f, 0f);
            // Смотрит на игрока
            double dx = player.method_23317() - reflection.method_23317();
            double dz = player.method_23321() - reflection.method_23321();
            // This matches the offset convention, where yaw θ points along (-sin θ, cos θ). With
            // dx 0 and dz 10, atan2 gives 90°, minus 90 is 0, and (-sin 0, cos 0) = (0, 1) points
            // toward the player.
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
            reflection.method_36456(yaw);
            reflection.method_5847(yaw);
            reflection.method_5636(yaw);
            level.method_8649(reflection);
            level.method_65096(class_2398.field_23114, x + 0.5, y + 1, z + 0.5, 30, 0.5, 1, 0.5, 0.05);
            // The sound plays at the player's position from method_24515 rather than at the
            // reflection.
            level.method_8396(null, player.method_24515(), class_3417.field_14967, class_3419.field_15256, 0.8f, 0.6f);
            player.method_7353(class_2561.method_43470("§7Что-то появилось рядом..."), true);
            return true;
        }
        return false;
    }

    // ===================== СТАЛКЕРЫ =====================

    private static Omen watcherStalker() {
        // Uses extraCondition instead of uniqueNearby so that only stalkers tagged "watcher"
        // within a box grown by 96 around the player count. Peripheral stalkers share
        // StalkerEntity but carry another tag, so they never block a watcher.
        return Omen.builder("watcher_stalker")
                .checkInterval(200)
                .chance(0.15f)
                .initialGrace(3_600, 7_200)
                .extraCooldown(6_000, 12_000)
                .extraCondition((player, level) -> level.method_8390(
                        StalkerEntity.class,
                        player.method_5829().method_1014(96),
                        s -> s.method_5752().contains("watcher")
                ).isEmpty())
                .effect(OmenRegistry::spawnWatcher)
                .build();
    }

    /**
     * Searches a ring 20 to under 40 from the player and raises the point 2 to 5 blocks above the
     * surface height, since nextInt(4) yields 0 to 3. A surface height of 64 gives a y from 66 to
     * 69, so both that block and the one above must pass method_26215, and no ground under it is
     * checked.
     */
    private static boolean spawnWatcher(class_3222 player, class_3218 level) {
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double distance = 20 + RANDOM.nextDouble() * 20;
            int x = (int) (player.method_23317() + Math.cos(angle) * distance);
            int z = (int) (player.method_23321() + Math.sin(angle) * distance);
            int surfaceY = level.method_8624(class_2902.class_2903.field_13202, x, z);
            int y = surfaceY + 2 + RANDOM.nextInt(4);
            class_2338 spawn = new class_2338(x, y, z);
            if (!level.method_8320(spawn).method_26215()) continue;
            if (!level.method_8320(spawn.method_10084()).method_26215()) continue;

            StalkerEntity stalker = ModEntities.STALKER.method_5883(level, class_3730.field_16467);
            if (stalker == null) continue;
            stalker.method_5808(x + 0.5, y, z + 0.5, 0f, 0f);

            double dx = player.method_23317() - stalker.method_23317();
            double dz = player.method_23321() - stalker.method_23321();
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
            stalker.method_36456(yaw);
            stalker.method_5847(yaw);
            stalker.method_5636(yaw);
            stalker.method_5977(true);
            stalker.method_5875(true);
            stalker.method_18800(0, 0, 0);
            stalker.method_5684(true); // неуязвимый — только наблюдает
            // watcherStalker's filter looks for this same string in method_5752(); changing it
            // here without changing the filter would hide existing watchers from that condition.
            stalker.method_5780("watcher");

            level.method_8649(stalker);
            level.method_65096(class_2398.field_11251, x + 0.5, y + 1, z + 0.5, 8, 0.3, 0.5, 0.3, 0.01);
            // Logs the chosen block coordinates at info level each time a watcher is placed.
            HorrorModBYWHY.LOGGER.info("[HorrorMod] Watcher появился на {} {} {}", x, y, z);
            return true;
        }
        return false;
    }

    /**
     * Configured with only an interval of 1200 and a 0.20 chance, with no cooldown, night rule or
     * nearby limit.
     */
    private static Omen peripheralStalker() {
        return Omen.builder("peripheral_stalker")
                .checkInterval(1_200)
                .chance(0.20f)
                .effect(OmenRegistry::spawnPeripheral)
                .build();
    }

    /**
     * Makes a single attempt and returns false on any failure, unlike the retrying spawners. The
     * yaw is turned 70 degrees to a random side plus a spread of ±10, so the angle lands 60 to 80
     * degrees off the yaw; the distance runs from 8 to under 15.
     */
    private static boolean spawnPeripheral(class_3222 player, class_3218 level) {
        // Появляется на периферии видимости — сбоку от взгляда игрока
        double angle = Math.toRadians(player.method_36454()
                + (RANDOM.nextBoolean() ? 70 : -70)
                + (RANDOM.nextDouble() - 0.5) * 20);
        double distance = 8 + RANDOM.nextDouble() * 7;
        int x = (int) (player.method_23317() - Math.sin(angle) * distance);
        int z = (int) (player.method_23321() + Math.cos(angle) * distance);
        int y = level.method_8624(class_2902.class_2903.field_13202, x, z);
        class_2338 spawn = new class_2338(x, y, z);
        if (!level.method_8320(spawn).method_26215()) return false;
        if (!level.method_8320(spawn.method_10084()).method_26215()) return false;

        StalkerEntity stalker = ModEntities.STALKER.method_5883(level, class_3730.field_16467);
        if (stalker == null) return false;
        stalker.method_5808(x + 0.5, y, z + 0.5, 0f, 0f);

        double dx = player.method_23317() - stalker.method_23317();
        double dz = player.method_23321() - stalker.method_23321();
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
        stalker.method_36456(yaw);
        stalker.method_5847(yaw);
        stalker.method_5636(yaw);
        stalker.method_5977(true);
        stalker.method_5875(true);
        stalker.method_18800(0, 0, 0);
        stalker.method_5684(true);
        // The tag "peripheral" differs from "watcher", which keeps these stalkers out of
        // watcherStalker's count.
        stalker.method_5780("peripheral");

        level.method_8649(stalker);
        // Removal is handed to OmenEngine.scheduleDespawn with 30 right after the stalker is
        // added, so its lifetime is decided by the engine, not here.
        OmenEngine.scheduleDespawn(stalker, level, 30);
        return true;
    }

    // ===================== СРЕДА =====================

    private static Omen strangeBlocks() {
        return Omen.builder("strange_blocks")
                .checkInterval(2_400)
                .chance(0.12f)
                .effect(OmenRegistry::placeStrangeStructure)
                .build();
    }

    /**
     * Needs a column where the block at the reported height passes method_26215 and the one below
     * does not. It then builds one of four structures chosen by nextInt(4): the cross, runes and
     * altar take the ground block, and the chest takes the empty block above it.
     */
    private static boolean placeStrangeStructure(class_3222 player, class_3218 level) {
        for (int attempt = 0; attempt < 30; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double distance = 8 + RANDOM.nextDouble() * 12;
            int x = (int) (player.method_23317() + Math.cos(angle) * distance);
            int z = (int) (player.method_23321() + Math.sin(angle) * distance);
            int y = level.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 ground = new class_2338(x, y - 1, z);
            class_2338 place = new class_2338(x, y, z);
            if (!level.method_8320(place).method_26215()) continue;
            if (level.method_8320(ground).method_26215()) continue; // нужна твердая опора

            switch (RANDOM.nextInt(4)) {
                case 0 -> placeObsidianCross(level, ground);
                case 1 -> placeCursedChest(level, place);
                case 2 -> placeRedstoneRunes(level, ground);
                case 3 -> placeSkullAltar(level, ground);
            }
            // Particles, sound and message fire after whichever structure was built, all centred
            // on the place block.
            level.method_65096(class_2398.field_11251, x + 0.5, y + 0.5, z + 0.5, 20, 0.5, 0.5, 0.5, 0.05);
            level.method_8396(null, place, class_3417.field_21951, class_3419.field_15245, 0.8f, 0.5f);
            player.method_7353(class_2561.method_43470("§7Что-то изменилось в мире..."), true);
            return true;
        }
        return false;
    }

    /**
     * Overwrites the ground block and its four neighbours from method_10095, method_10072,
     * method_10078 and method_10067 without checking them, then sets the block from method_10084
     * above the centre.
     */
    private static void placeObsidianCross(class_3218 level, class_2338 center) {
        level.method_8501(center, class_2246.field_10540.method_9564());
        level.method_8501(center.method_10095(), class_2246.field_10540.method_9564());
        level.method_8501(center.method_10072(), class_2246.field_10540.method_9564());
        level.method_8501(center.method_10078(), class_2246.field_10540.method_9564());
        level.method_8501(center.method_10067(), class_2246.field_10540.method_9564());
        level.method_8501(center.method_10084(), class_2246.field_22092.method_9564());
    }

    private static void placeCursedChest(class_3218 level, class_2338 pos) {
        level.method_8501(pos, class_2246.field_10034.method_9564());
        // The block entity is read back after placement; if it is not a class_2595, the chest is
        // left empty and nothing fails.
        if (level.method_8321(pos) instanceof class_2595 chest) {
            // Slots 0, 1 and 2 get stacks of 3, 5 and 2, and slot 13 gets a single item.
            chest.method_5447(0, new class_1799(class_1802.field_8606, 3));
            chest.method_5447(1, new class_1799(class_1802.field_8511, 5));
            chest.method_5447(2, new class_1799(class_1802.field_8054, 2));
            chest.method_5447(13, new class_1799(class_1802.field_8360, 1));
        }
    }

    private static void placeRedstoneRunes(class_3218 level, class_2338 center) {
        // Covers a 5×5 square one block above ground and skips offsets where dx²+dz² is above 5.
        // Only the four corners (4+4=8) fail, so 21 of 25 positions remain, and each is filled
        // only where method_26215 passes.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx * dx + dz * dz > 5) continue;
                class_2338 pos = center.method_10069(dx, 1, dz);
                if (level.method_8320(pos).method_26215()) {
                    level.method_8501(pos, class_2246.field_10091.method_9564());
                }
            }
        }
        // This is set after the loop, so it replaces whatever the loop placed at offset (0,1,0).
        level.method_8501(center.method_10084(), class_2246.field_22110.method_9564());
    }

    /**
     * Stacks two blocks above the ground and adds one block at the first level on each side given
     * by method_10095 and method_10072, overwriting what was there.
     */
    private static void placeSkullAltar(class_3218 level, class_2338 ground) {
        level.method_8501(ground.method_10084(), class_2246.field_10056.method_9564());
        level.method_8501(ground.method_10086(2), class_2246.field_10481.method_9564());
        level.method_8501(ground.method_10084().method_10095(), class_2246.field_27099.method_9564());
        level.method_8501(ground.method_10084().method_10072(), class_2246.field_27099.method_9564());
    }

    private static Omen strangeItem() {
        return Omen.builder("strange_item")
                .checkInterval(2_400)
                .chance(0.15f)
                .alwaysSucceedingEffect(OmenRegistry::giveStrangeItem)
                .build();
    }

    /**
     * nextInt(5) yields 0 to 4, and each value maps to an item with a custom name built by named.
     */
    private static void giveStrangeItem(class_3222 player, class_3218 level) {
        class_1799 stack = switch (RANDOM.nextInt(5)) {
            case 0 -> named(class_1802.field_8407, "§4Кровавая записка");
            case 1 -> named(class_1802.field_8606, "§7Кость Эрдрика");
            case 2 -> named(class_1802.field_8511, "§4Сожжённая плоть");
            case 3 -> named(class_1802.field_8141, "§7Треснувшее зеркало");
            case 4 -> named(class_1802.field_8251, "§cСломанный компас");
            default -> named(class_1802.field_8407, "§4???");
        };
        // method_7394 returns false when the stack is not taken; in that case the stack goes to
        // method_7328 instead.
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
        // The message is sent whether the stack went into the inventory or through method_7328.
        player.method_7353(class_2561.method_43470("§4Ты нашёл что-то в своём кармане..."), false);
    }

    /**
     * Creates a one-item stack and stores the text under component field_49631; the name keeps its
     * § codes.
     */
    private static class_1799 named(class_1792 item, String name) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return stack;
    }

    // =============== АТМОСФЕРА И ИНТЕРФЕЙС ===============

    private static Omen fakePlayerMessages() {
        // Picks one of the nine lines uniformly on each run, with no success flag to report.
        return Omen.builder("fake_player_messages")
                .checkInterval(1_200)
                .chance(0.20f)
                .alwaysSucceedingEffect((player, level) ->
                        player.method_7353(class_2561.method_43470(
                                FAKE_PLAYER_MESSAGES[RANDOM.nextInt(FAKE_PLAYER_MESSAGES.length)]), false))
                .build();
    }

    private static Omen skyCorruption() {
        return Omen.builder("sky_corruption")
                .checkInterval(3_600)
                .chance(0.15f)
                .alwaysSucceedingEffect((player, level) -> {
                    // nextInt(20) gives 0 to 19, so the duration runs from 20×10 = 200 to 20×29 =
                    // 580. It goes to the player through SanityNetwork, while the sound and
                    // message fire at once from here.
                    int duration = 20 * (10 + RANDOM.nextInt(20));
                    SanityNetwork.sendSkyCorruption(player, duration);
                    level.method_8396(null, player.method_24515(), class_3417.field_14865,
                            class_3419.field_15252, 1.5f, 0.4f);
                    player.method_7353(class_2561.method_43470("§4Небо стало чёрным..."), true);
                })
                .build();
    }

    private static Omen hudGlitch() {
        return Omen.builder("hud_glitch")
                .checkInterval(2_400)
                .chance(0.12f)
                .alwaysSucceedingEffect((player, level) -> {
                    // nextInt(4) gives 0 to 3, so the duration runs from 20×3 = 60 to 20×6 = 120
                    // before it is sent through SanityNetwork.
                    int duration = 20 * (3 + RANDOM.nextInt(4));
                    SanityNetwork.sendHudGlitch(player, duration);
                    level.method_8396(null, player.method_24515(), class_3417.field_19344,
                            class_3419.field_15256, 1.0f, 0.5f);
                    player.method_7353(class_2561.method_43470("§c..."), true);
                })
                .build();
    }

    /**
     * This and chatWhisper are the only omens in the class that pass false to gatedByFearDirector.
     */
    private static Omen ambientHorror() {
        return Omen.builder("ambient_horror")
                .checkInterval(1_200)
                .chance(0.10f)
                .gatedByFearDirector(false) // даже в спокойствии мир может напомнить о себе
                .alwaysSucceedingEffect((player, level) -> {
                    class_3414 sound = HORROR_SOUNDS[RANDOM.nextInt(HORROR_SOUNDS.length)];
                    // Placement follows spawnReflection's convention: yaw plus 180 with ±45
                    // degrees of spread, at a distance of 3 to under 6, with the height up to one
                    // block above or below method_23318.
                    double angle = Math.toRadians(player.method_36454() + 180 + (RANDOM.nextDouble() - 0.5) * 90);
                    double distance = 3 + RANDOM.nextDouble() * 3;
                    double x = player.method_23317() - Math.sin(angle) * distance;
                    double z = player.method_23321() + Math.cos(angle) * distance;
                    double y = player.method_23318() + (RANDOM.nextDouble() - 0.5) * 2;
                    // The int casts truncate the coordinates into a class_2338; volume stays at
                    // 0.6 while pitch varies from 0.8 to under 1.2.
                    level.method_8396(null, new class_2338((int) x, (int) y, (int) z),
                            sound, class_3419.field_15256, 0.6f, 0.8f + RANDOM.nextFloat() * 0.4f);
                })
                .build();
    }

    private static Omen chatWhisper() {
        return Omen.builder("chat_whisper")
                .checkInterval(2_400)
                .chance(0.15f)
                .gatedByFearDirector(false) // шёпоты приходят и вне напряжённых моментов
                .alwaysSucceedingEffect((player, level) -> {
                    // A first roll under 0.15 picks from the five glitch lines, otherwise from the
                    // ten system lines; a roll of 0.1 gives a glitch line, 0.5 a system line.
                    String message = RANDOM.nextFloat() < 0.15f
                            ? GLITCH_WHISPERS[RANDOM.nextInt(GLITCH_WHISPERS.length)]
                            : SYSTEM_WHISPERS[RANDOM.nextInt(SYSTEM_WHISPERS.length)];
                    player.method_7353(class_2561.method_43470(message), false);
                })
                .build();
    }
}
