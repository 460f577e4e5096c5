/*
 * Handles right-clicks on the altar block on the server side. A held ritual ingredient is consumed
 * and recorded in the world's RitualState. Any other click summons a stalker near the altar and
 * hands out a diary page the player lacks. Once four distinct ingredients are recorded,
 * startRitual marks the ritual complete, plays effects and corrupts players within 64 blocks.
 * After that, every click only repeats the instruction to finish through the diary. Non-ingredient
 * clicks share a per-player cooldown kept in a static map that is emptied when the server stops.
 */
package why.modid.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.server.MinecraftServer;

import why.modid.entity.ModEntities;
import why.modid.entity.StalkerEntity;
import why.modid.item.ModItems;
import why.modid.network.SanityNetwork;
import why.modid.world.RitualState;
import why.modid.world.StalkerJoinHandler;

public class CursedAltarBlock extends class_2248 {
    /**
     * Measured in server ticks. At 20 ticks per second this is the 180-second wait that the
     * remaining-seconds message reports after dividing by 20.
     */
    private static final int ACTIVATE_COOLDOWN_TICKS = 3600; // 3 минуты
    /**
     * Keyed by player UUID alone, so one cooldown covers every altar and world for that player.
     * Being static, it outlives a single world and is emptied only by the server-stop hook below.
     */
    private static final Map<UUID, Long> lastActivateTick = new HashMap<>();

    static {
        // Stored values are server tick counts, which start over on a new server in the same
        // process. Without this clearing, a stale larger value would make the elapsed time
        // negative and block activation.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> lastActivateTick.clear());
    }

    public CursedAltarBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Only the logical server does anything here; the client side returns at once, so ritual
        // state and messages come from the server alone.
        if (world.method_8608()) return class_1269.field_5812;

        if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5812;
        RitualState ritual = RitualState.get(serverWorld);

        // Once the ritual is complete, clicks neither consume items nor spawn anything; they only
        // repeat the hint.
        if (ritual.isRitualComplete()) {
            player.method_7353(class_2561.method_43470("§eРитуал завершён. Открой дневник (кнопка B) и нажми ФИНАЛ.").method_27692(class_124.field_1054), false);
            return class_1269.field_5812;
        }

        class_1799 held = player.method_5998(player.method_6058());
        class_1792 heldItem = held.method_7909();

        // Exactly these four items count as ingredients. Anything else, including an empty hand,
        // falls through to the activation path below.
        if (heldItem == ModItems.ASH || heldItem == ModItems.SOUL_TEARS
                || heldItem == ModItems.ANCIENT_BONE || heldItem == ModItems.CURSED_CANDLE) {

            // Duplicates are refused before anything is consumed, so bringing the same item twice
            // costs nothing and cannot raise the count.
            if (ritual.hasIngredient(heldItem)) {
                player.method_7353(class_2561.method_43470("§cЭтот ингредиент уже принесён.").method_27692(class_124.field_1061), false);
                return class_1269.field_5812;
            }

            ritual.addIngredient(heldItem);
            // One item is taken from the held stack only after the ingredient has been recorded.
            held.method_7934(1);

            String itemName = heldItem.method_63680().getString();
            player.method_7353(class_2561.method_43470("§7Принесено: §f" + itemName), false);

            serverWorld.method_65096(class_2398.field_23114,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.5, pos.method_10260() + 0.5,
                    20, 0.3, 0.3, 0.3, 0.02);

            world.method_8396(null, pos, class_3417.field_21949,
                    class_3419.field_15245, 1.0f, 0.7f);

            // Because duplicates are refused, the count reaches 4 only after each of the four
            // items has been brought once.
            int count = ritual.getIngredientCount();
            player.method_7353(class_2561.method_43470("§7Принесено ингредиентов: §f" + count + " / 4"), false);

            if (count >= 4) {
                // startRitual sets the completion flag, so later clicks stop at the early
                // completion branch and this cannot run twice for the same ritual state.
                startRitual(serverWorld, pos, player);
            }

            return class_1269.field_5812;
        }

        // Не ингредиент — активация алтаря
        MinecraftServer server = serverWorld.method_8503();
        long now = server.method_3780();
        UUID id = player.method_5667();
        Long last = lastActivateTick.get(id);
        // Example: activated at tick 1000 and clicked again at tick 2000 gives 1000 < 3600, so the
        // player is told (3600 - 1000) / 20 = 130 seconds. Integer division rounds down, so the
        // last 19 ticks show 0 seconds.
        if (last != null && now - last < ACTIVATE_COOLDOWN_TICKS) {
            long secondsLeft = (ACTIVATE_COOLDOWN_TICKS - (now - last)) / 20;
            player.method_7353(class_2561.method_43470("§7Алтарь пока молчит. Подожди ещё §f" + secondsLeft + "§7 сек."), true);
            return class_1269.field_5812;
        }
        // The timestamp is stored before activating, so the cooldown starts even if no stalker
        // gets spawned.
        lastActivateTick.put(id, now);

        activateAltar(serverWorld, pos, player, world);
        return class_1269.field_5812;
    }

    /**
     * Spawns at most one stalker, gives at most one missing diary page, then plays particles and a
     * sound. logicalWorld is the same world object as world, passed as its general type, and
     * supplies the random source.
     */
    private void activateAltar(class_3218 world, class_2338 pos,
                                class_1657 player, class_1937 logicalWorld) {
        // Creation can return null; in that case only the page, the effects and the message
        // follow.
        StalkerEntity stalker = ModEntities.STALKER.method_5883(world, class_3730.field_16467);
        if (stalker != null) {
            // The offset is in [-3, 3) blocks on X and Z around the altar centre, with feet one
            // block above the altar's base. For example, a roll of 0.9 gives (0.9 - 0.5) * 6 =
            // +2.4 blocks.
            double x = pos.method_10263() + 0.5 + (logicalWorld.field_9229.method_43058() - 0.5) * 6;
            double z = pos.method_10260() + 0.5 + (logicalWorld.field_9229.method_43058() - 0.5) * 6;
            double y = pos.method_10264() + 1;
            stalker.method_5808(x, y, z,
                    logicalWorld.field_9229.method_43057() * 360f, 0);
            world.method_8649(stalker);
        }

        class_1799 pageStack = getRandomMissingPage(player);
        if (pageStack != null) {
            // A copy is inserted. If the inventory cannot take it, a fresh copy is dropped at the
            // player instead, so a full inventory still yields the page.
            if (!player.method_31548().method_7394(pageStack.method_7972())) {
                player.method_7328(pageStack.method_7972(), false);
            }
            player.method_7353(class_2561.method_43470("§7Ты нашёл обрывок дневника: §f"
                    + pageStack.method_7964().getString()), false);
        }

        world.method_65096(class_2398.field_23114,
                pos.method_10263() + 0.5, pos.method_10264() + 1.5, pos.method_10260() + 0.5,
                30, 0.5, 0.5, 0.5, 0.05);

        logicalWorld.method_8396(null, pos, class_3417.field_14792,
                class_3419.field_15245, 1.0f, 0.6f);

        player.method_7353(class_2561.method_43470("§4Ты пробудил древнее зло..."), false);
    }

    /**
     * Marks the ritual complete before anything else, so any later click hits the early completion
     * branch. It then layers three particle bursts and three sounds, prints the ending
     * instructions and affects nearby players.
     */
    private void startRitual(class_3218 world, class_2338 pos, class_1657 player) {
        RitualState ritual = RitualState.get(world);
        ritual.setRitualComplete(true);

        world.method_65096(class_2398.field_22246,
                pos.method_10263() + 0.5, pos.method_10264() + 2.0, pos.method_10260() + 0.5,
                200, 2.0, 1.0, 2.0, 0.15);

        world.method_65096(class_2398.field_23114,
                pos.method_10263() + 0.5, pos.method_10264() + 2.0, pos.method_10260() + 0.5,
                150, 3.0, 1.5, 3.0, 0.08);

        world.method_65096(class_2398.field_11237,
                pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                100, 2.5, 1.0, 2.5, 0.05);

        world.method_8396(null, pos, class_3417.field_14671,
                class_3419.field_15245, 2.0f, 0.4f);
        world.method_8396(null, pos, class_3417.field_14792,
                class_3419.field_15245, 1.5f, 0.5f);
        world.method_8396(null, pos, class_3417.field_14865,
                class_3419.field_15252, 1.5f, 0.6f);

        player.method_7353(class_2561.method_43470(""), false);
        player.method_7353(class_2561.method_43470("§4§lРитуал Упокоения завершён...").method_27692(class_124.field_1079), false);
        player.method_7353(class_2561.method_43470("§7Душа Эрдрика ждёт твоего решения.").method_27692(class_124.field_1080), false);
        player.method_7353(class_2561.method_43470(""), false);
        player.method_7353(class_2561.method_43470("§eОткрой дневник (кнопка B) и нажми ФИНАЛ.").method_27692(class_124.field_1054), false);

        // Все игроки поблизости от участника ритуала
        for (class_3222 sp : world.method_18456()) {
            // Distance is measured from the player who completed the ritual, not from the altar.
            // That player is included at distance zero.
            double dx = sp.method_23317() - player.method_23317();
            double dy = sp.method_23318() - player.method_23318();
            double dz = sp.method_23321() - player.method_23321();
            double distSq = dx * dx + dy * dy + dz * dz;
            // Squared distances avoid a square root. 32 * 32 * 4 = 4096 = 64², so the radius is 64
            // blocks; a player 50 blocks away gives 2500 and is affected.
            if (distSq < 32 * 32 * 4) { // 64 блока радиус = 4096
                SanityNetwork.sendCorruption(sp);
                // 200 ticks is 10 seconds at 20 ticks per second.
                sp.method_6092(new class_1293(
                        class_1294.field_38092, 200, 0, false, false, false));
                world.method_8396(null, sp.method_24515(), class_3417.field_14865,
                        class_3419.field_15252, 2.0f, 0.4f);
            }
        }

        // The advancement is granted only when the player is a server player; other player types
        // skip it.
        if (player instanceof class_3222 serverPlayer) {
            StalkerJoinHandler.grantAdvancement(serverPlayer, "ritual_complete");
        }
    }

    /**
     * Page items live at DIARY_PAGES[1..TOTAL_PAGES]; index 0 is never read here. For each page
     * every inventory slot is scanned, the missing page numbers are collected and one is picked
     * uniformly. Null means the player already holds all of them. Example: holding pages 1 to 8 of
     * 10 leaves [9, 10], and a roll of 1 returns page 10.
     */
    private class_1799 getRandomMissingPage(class_1657 player) {
        List<Integer> missing = new ArrayList<>();
        for (int i = 1; i <= ModItems.TOTAL_PAGES; i++) {
            boolean hasIt = false;
            for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
                class_1799 stack = player.method_31548().method_5438(slot);
                if (!stack.method_7960() && stack.method_7909() == ModItems.DIARY_PAGES[i]) {
                    hasIt = true;
                    break;
                }
            }
            if (!hasIt) missing.add(i);
        }
        if (missing.isEmpty()) return null;
        int randomPage = missing.get(player.method_59922().method_43048(missing.size()));
        return new class_1799(ModItems.DIARY_PAGES[randomPage]);
    }
}
