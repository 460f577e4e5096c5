/*
 * Registers the mod's chat commands through Fabric's CommandRegistrationCallback: four ending
 * choices (horrormod_peace, horrormod_become, horrormod_ghost, horrormod_kill), a gated boss spawn
 * (horrormod_boss), an effect reset and a config tree. The ending commands first pass
 * canChooseEnding, which checks the RitualState of the player's current world and then looks in
 * the inventory for every diary page. Peace, become and ghost reset that RitualState once their
 * effect is applied, while kill only spawns the boss. The config subcommands all reach one
 * FearConfigState through config(). Every handler replies with chat lines and returns 1 on success
 * or 0 when it stops early.
 */
package why.modid;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

import why.modid.entity.BurnedErdrikEntity;
import why.modid.entity.ModEntities;
import why.modid.entity.StalkerEntity;
import why.modid.item.ModItems;
import why.modid.sound.ModSounds;
import why.modid.world.FearConfigState;
import why.modid.world.RitualState;
import why.modid.world.StalkerHitEffectHandler;
import why.modid.world.StalkerJoinHandler;

/**
 * All members are static and no field holds state, so each command reads its state objects fresh
 * on every run.
 */
public class FinaleCommand {

    /**
     * Adds one callback, and the commands exist only once Fabric fires it with the dispatcher used
     * below. The registryAccess and environment arguments are never read, so every command is
     * registered in every environment.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {

            // /horrormod_peace
            dispatcher.register(class_2170.method_9247("horrormod_peace")
                    .executes(ctx -> {
                        // The gate runs before anything changes, so a player who fails it loses no
                        // Stalkers and keeps the ritual state, and the 0 result reports failure to
                        // the dispatcher.
                        class_3222 player = ctx.getSource().method_9207();
                        if (!canChooseEnding(player)) return 0;

                        MinecraftServer server = ctx.getSource().method_9211();

                        // Удаляем Сталкеров в радиусе 5000 блоков во всех мирах
                        int count = 0;
                        // The box is built once from the player's position and then applied to
                        // every world the server iterates, so Stalkers at matching coordinates in
                        // other dimensions are removed too.
                        for (class_3218 world : server.method_3738()) {
                            for (StalkerEntity stalker : world.method_8390(
                                    StalkerEntity.class,
                                    player.method_5829().method_1014(5000),
                                    e -> true)) {
                                stalker.method_31472();
                                // The counter runs across all worlds, so 2 Stalkers in one world
                                // and 1 in another give a reported total of 3.
                                count++;
                            }
                        }

                        // Сброс состояния ритуала
                        RitualState state = RitualState.get(player.method_51469());
                        // Only the player's current world has its RitualState reset, although
                        // Stalkers were searched for in every world.
                        state.reset();

                        // Титр
                        player.method_7353(class_2561.method_43470(""), false);
                        player.method_7353(class_2561.method_43470("§a§lДуша Эрдрика упокоена.").method_27692(class_124.field_1060), false);
                        player.method_7353(class_2561.method_43470("§7Он благодарит тебя за освобождение.").method_27692(class_124.field_1080), false);
                        player.method_7353(class_2561.method_43470(""), false);
                        player.method_7353(class_2561.method_43470("§eУдалено Сталкеров: §f" + count)
                                .method_27692(class_124.field_1054), false);

                        // Runs after the messages and only on this path; no other command in this
                        // class grants an advancement.
                        StalkerJoinHandler.grantAdvancement(player, "soul_peace");

                        return 1;
                    }));

            // /horrormod_become
            dispatcher.register(class_2170.method_9247("horrormod_become")
                    .executes(ctx -> {
                        class_3222 player = ctx.getSource().method_9207();
                        if (!canChooseEnding(player)) return 0;

                        // The world is captured here so the RitualState reset below targets the
                        // world the player stood in when the command ran.
                        class_3218 currentWorld = player.method_51469();

                        // Бесконечные эффекты без частиц
                        player.method_6092(new class_1293(
                                class_1294.field_5925, Integer.MAX_VALUE, 0, false, false));
                        // Amplifiers are zero-based, so 1 here is level II and the 0 on the effect
                        // above is level I; Integer.MAX_VALUE ticks as duration keeps the effects
                        // from running out in practice.
                        player.method_6092(new class_1293(
                                class_1294.field_5907, Integer.MAX_VALUE, 1, false, false));
                        player.method_6092(new class_1293(
                                class_1294.field_5904, Integer.MAX_VALUE, 1, false, false));

                        RitualState state = RitualState.get(currentWorld);
                        state.reset();

                        player.method_7353(class_2561.method_43470(""), false);
                        player.method_7353(class_2561.method_43470("§4§lТы занял место Эрдрика.").method_27692(class_124.field_1079), false);
                        player.method_7353(class_2561.method_43470("§7Его сила теперь в тебе.").method_27692(class_124.field_1080), false);

                        return 1;
                    }));

            // /horrormod_ghost
            dispatcher.register(class_2170.method_9247("horrormod_ghost")
                    .executes(ctx -> {
                        class_3222 player = ctx.getSource().method_9207();
                        if (!canChooseEnding(player)) return 0;

                        class_3218 currentWorld = player.method_51469();

                        // Бесконечные эффекты формы призрака
                        player.method_6092(new class_1293(
                                class_1294.field_5905, Integer.MAX_VALUE, 0, false, false));
                        player.method_6092(new class_1293(
                                class_1294.field_5925, Integer.MAX_VALUE, 0, false, false));
                        // Amplifier 2 is level III, one step above the level the become ending
                        // gives for the same effect.
                        player.method_6092(new class_1293(
                                class_1294.field_5904, Integer.MAX_VALUE, 2, false, false));
                        player.method_6092(new class_1293(
                                class_1294.field_5923, Integer.MAX_VALUE, 0, false, false));

                        player.method_6033(6.0f);

                        RitualState state = RitualState.get(currentWorld);
                        state.reset();

                        player.method_7353(class_2561.method_43470(""), false);
                        player.method_7353(class_2561.method_43470("§8§lТы стал призраком...").method_27692(class_124.field_1063), false);
                        player.method_7353(class_2561.method_43470("§7Теперь ты — часть леса.").method_27692(class_124.field_1080), false);

                        return 1;

                    }));

// /horrormod_kill
            dispatcher.register(class_2170.method_9247("horrormod_kill")
                    .executes(ctx -> {
                        class_3222 player = ctx.getSource().method_9207();
                        if (!canChooseEnding(player)) return 0;

                        class_3218 world = player.method_51469();
                        // The duplicate check covers only the player's current world, in a box
                        // grown by 10000; a boss in another world does not block a new spawn.
                        boolean alreadyAlive = !world.method_8390(BurnedErdrikEntity.class,
                                player.method_5829().method_1014(10000), e -> true).isEmpty();

                        if (alreadyAlive) {
                            player.method_7353(class_2561.method_43470("§cОн уже здесь. Заверши бой."), false);
                            // Nothing is spawned or reset on this path, so the player can run the
                            // command again once the existing boss is gone.
                            return 0;
                        }

                        // The spawn point lies 15 blocks from the player along the yaw direction:
                        // yaw 0 gives sin 0 and cos 1, so (x, z + 15); yaw 90 gives (x - 15, z);
                        // yaw 180 gives (x, z - 15).
                        double yaw = Math.toRadians(player.method_36454());
                        double spawnX = player.method_23317() - Math.sin(yaw) * 15.0;
                        double spawnZ = player.method_23321() + Math.cos(yaw) * 15.0;
                        // The height is taken from the column the spawn point stands in: floor, so
                        // a spawnX of -3.7 samples column -4.
                        int spawnY = world.method_8624(class_2902.class_2903.field_13202, (int) Math.floor(spawnX), (int) Math.floor(spawnZ));

                        BurnedErdrikEntity boss = ModEntities.BURNED_ERDRIK.method_5883(world, class_3730.field_16467);
                        // A null result stops the command with an error and 0 before any position,
                        // particle or sound is applied.
                        if (boss == null) {
                            player.method_7353(class_2561.method_43470("§cОшибка: не удалось создать босса."), false);
                            return 0;
                        }

                        // The position is set before method_8649 adds the entity, so it enters the
                        // world already at the computed point rather than at the origin.
                        boss.method_5808(spawnX, spawnY, spawnZ, 0, 0);
                        world.method_8649(boss);

                        // Particles are centred one block above spawnY: a count of 100 with
                        // offsets of 1.0 on each axis and a final 0.1; the roar that follows is
                        // placed at player.method_24515(), not at the boss, so the caller hears it
                        // even 15 blocks away.
                        world.method_65096(class_2398.field_11240,
                                spawnX, spawnY + 1, spawnZ, 100, 1.0, 1.0, 1.0, 0.1);
                        world.method_8396(null, player.method_24515(), ModSounds.BOSS_ROAR, class_3419.field_15251, 2f, 1f);

                        player.method_7353(class_2561.method_43470(""), false);
                        player.method_7353(class_2561.method_43470("§5§lЭРДРИК ПРИНЯЛ СВОЮ ИСТИННУЮ ФОРМУ.").method_27692(class_124.field_1064), false);
                        player.method_7353(class_2561.method_43470("§7Убей его, чтобы освободить его душу силой.").method_27692(class_124.field_1080), false);

                        return 1;
                    })
            );

            // Gated by the requires predicate built from class_2170 constants instead of
            // canChooseEnding, and it has no existing-boss check, so repeated runs add one more
            // boss each time.
            dispatcher.register(class_2170.method_9247("horrormod_boss")
                    .requires(class_2170.method_71774(class_2170.field_31839))
                    .executes(ctx -> {
                        class_3222 player = ctx.getSource().method_9207();
                        class_3218 world = player.method_51469();

                        double yaw = Math.toRadians(player.method_36454());
                        double spawnX = player.method_23317() - Math.sin(yaw) * 15.0;
                        double spawnZ = player.method_23321() + Math.cos(yaw) * 15.0;
                        // Same 15-block placement and floor-based column sampling as
                        // horrormod_kill; changing one without the other makes the two spawn
                        // points differ.
                        int spawnY = world.method_8624(class_2902.class_2903.field_13202, (int) Math.floor(spawnX), (int) Math.floor(spawnZ));

                        BurnedErdrikEntity boss = ModEntities.BURNED_ERDRIK.method_5883(world, class_3730.field_16467);
                        if (boss != null) {
                            boss.method_5808(spawnX, spawnY, spawnZ, 0, 0);
                            world.method_8649(boss);
                            world.method_65096(class_2398.field_11240,
                                    spawnX, spawnY + 1, spawnZ, 100, 1.0, 1.0, 1.0, 0.1);
                            world.method_8396(null, player.method_24515(), ModSounds.BOSS_ROAR, class_3419.field_15251, 2f, 1f);
                            player.method_7353(class_2561.method_43470(""), false);
                            player.method_7353(class_2561.method_43470("§4§lЭРДРИК ПРИНЯЛ СВОЮ ИСТИННУЮ ФОРМУ.").method_27692(class_124.field_1079), false);
                            player.method_7353(class_2561.method_43470("§7Беги или сражайся.").method_27692(class_124.field_1080), false);
                        } else {
                            player.method_7353(class_2561.method_43470("§cОшибка: не удалось создать босса."), false);
                        }
                        // 1 is returned on both branches, including when the boss could not be
                        // created.
                        return 1;
                    })
            );

            // /horrormod_clear
            dispatcher.register(class_2170.method_9247("horrormod_clear")
                    .executes(ctx -> {
                        class_3222 player = ctx.getSource().method_9207();
                        // No requires clause or gate, so any caller can run it; all the work is
                        // delegated to StalkerHitEffectHandler.clearAllEffects for the calling
                        // player.
                        StalkerHitEffectHandler.clearAllEffects(player);
                        player.method_7353(class_2561.method_43470("§aВсе эффекты мода сброшены."), false);
                        return 1;
                    })
            );

            // /horrormod_config
            dispatcher.register(class_2170.method_9247("horrormod_config")
                .then(class_2170.method_9247("jumpscares")
                    .then(class_2170.method_9247("on").executes(ctx -> setJumpscares(ctx, true)))
                    .then(class_2170.method_9247("off").executes(ctx -> setJumpscares(ctx, false))))
                .then(class_2170.method_9247("ambient")
                    .then(class_2170.method_9247("on").executes(ctx -> setAmbient(ctx, true)))
                    .then(class_2170.method_9247("off").executes(ctx -> setAmbient(ctx, false))))
                .then(class_2170.method_9247("intensity")
                    .then(class_2170.method_9247("low").executes(ctx -> setIntensity(ctx, 50)))
                    .then(class_2170.method_9247("normal").executes(ctx -> setIntensity(ctx, 100)))
                    .then(class_2170.method_9247("high").executes(ctx -> setIntensity(ctx, 175))))
                .then(class_2170.method_9247("status").executes(FinaleCommand::showStatus))
                .executes(FinaleCommand::showStatus)
            );
        });


    }
    /**
     * Every config command goes through here: the server is reached through the player's world and
     * the state comes from server.method_30002(), so all callers read and write the same
     * FearConfigState whichever world they are in.
     */
    private static FearConfigState config(class_3222 player) {
    MinecraftServer server = player.method_51469().method_8503();
    return FearConfigState.get(server.method_30002());
}

    /**
     * The boolean comes from which literal matched (on or off), so there is no argument parsing
     * and no invalid-input case.
     */
    private static int setJumpscares(CommandContext<class_2168> ctx, boolean on) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        config(player).setJumpscaresEnabled(on);
        player.method_7353(class_2561.method_43470(on ? "§aСкримеры включены." : "§7Скримеры выключены."), false);
        return 1;
    }

    private static int setAmbient(CommandContext<class_2168> ctx, boolean on) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        config(player).setAmbientScaresEnabled(on);
        player.method_7353(class_2561.method_43470(on ? "§aФоновые испуги включены." : "§7Фоновые испуги выключены."), false);
        return 1;
    }

    /**
     * percent is one of the values fixed in the command tree (low 50, normal 100, high 175), and
     * the reply echoes that requested value, so high prints 175%, rather than a value read back
     * from the state.
     */
    private static int setIntensity(CommandContext<class_2168> ctx, int percent) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        config(player).setIntensityPercent(percent);
        player.method_7353(class_2561.method_43470("§7Частота испугов: §f" + percent + "%"), false);
        return 1;
    }

    /**
     * Bound both to the status literal and to the bare horrormod_config, so running the root with
     * no argument prints the current values followed by a usage line.
     */
    private static int showStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        FearConfigState state = config(player);
        player.method_7353(class_2561.method_43470("§6=== Настройки The Burned One ==="), false);
        player.method_7353(class_2561.method_43470("§7Скримеры: " + (state.isJumpscaresEnabled() ? "§aвкл" : "§cвыкл")), false);
        player.method_7353(class_2561.method_43470("§7Фоновые испуги: " + (state.isAmbientScaresEnabled() ? "§aвкл" : "§cвыкл")), false);
        player.method_7353(class_2561.method_43470("§7Частота: §f" + state.getIntensityPercent() + "%"), false);
        player.method_7353(class_2561.method_43470("§7Команды: /horrormod_config jumpscares <on|off>, ambient <on|off>, intensity <low|normal|high>"), false);
        return 1;
    }
    /**
     * A player for whom method_68878() is true passes at once; otherwise the ritual must be
     * complete in the player's current world and every diary page must be in the inventory. Only
     * the first failed check sends a message.
     */
    private static boolean canChooseEnding(class_3222 player) {
        if (player.method_68878()) return true;

        class_3218 world = player.method_51469();
        RitualState state = RitualState.get(world);

        if (!state.isRitualComplete()) {
            player.method_7353(class_2561.method_43470("§cРитуал ещё не завершён."), false);
            return false;
        }

        // Page indices run from 1 to TOTAL_PAGES inclusive, so DIARY_PAGES[0] is never checked and
        // the array needs at least TOTAL_PAGES + 1 entries; with TOTAL_PAGES = 3 the loop checks
        // entries 1, 2 and 3.
        for (int i = 1; i <= ModItems.TOTAL_PAGES; i++) {
            boolean found = false;
            // Each page is searched across every slot that method_5439() reports; one non-empty
            // stack of any size counts, and the break ends the search at the first match.
            for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
                class_1799 stack = player.method_31548().method_5438(slot);
                if (!stack.method_7960() && stack.method_7909() == ModItems.DIARY_PAGES[i]) {
                    found = true;
                    break;
                }
            }
            // The first missing page ends the check, so a player lacking pages 2 and 3 gets one
            // message, not two.
            if (!found) {
                player.method_7353(class_2561.method_43470("§cУ тебя нет всех страниц дневника."), false);
                return false;
            }
        }
        return true;
    }
}
