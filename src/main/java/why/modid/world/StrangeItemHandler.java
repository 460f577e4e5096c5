/*
 * Counts ticks per overworld player and, every 2400 ticks, rolls a 15% chance that, if
 * FearDirector allows an ambient scare, gives that player one of five items with a custom name.
 * The item goes into the inventory or, when it does not fit, is dropped, and the player gets a
 * chat message either way. Timers are static and cleared when the server stops.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

/// Occasionally puts a strangely named item into a player's inventory.
public class StrangeItemHandler {

    private static final Random RANDOM = new Random();
    /**
     * Same timing as the block handler: reset to 0 at 2400 before the roll, so each player gets
     * one chance per 2400 ticks spent in the overworld.
     */
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();
    private static final int CHECK_INTERVAL = 2400; // every 2 minutes
    private static final float TRIGGER_CHANCE = 0.15f;

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> playerTimers.clear());
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;
                for (class_3222 player : world.method_18456()) {
                    if (player.method_7325() || player.method_68878()) continue;
                    UUID id = player.method_5667();
                    int timer = playerTimers.getOrDefault(id, 0) + 1;
                    playerTimers.put(id, timer);
                    if (timer < CHECK_INTERVAL) continue;
                    playerTimers.put(id, 0);
                    // Continues only when the draw is at most 0.15.
                    if (RANDOM.nextFloat() > TRIGGER_CHANCE) continue;
                    if (!FearDirector.tryAmbientScare(world)) continue;
                    giveStrangeItem(player);
                }
            }
        });
    }

    private static void giveStrangeItem(class_3222 player) {
        // nextInt(5) yields 0 to 4, one per case.
        int type = RANDOM.nextInt(5);
        class_1799 stack;
        switch (type) {
            case 0 -> {
                stack = named(class_1802.field_8407, "§4Кровавая записка");
            }
            case 1 -> {
                stack = named(class_1802.field_8606, "§7Кость Эрдрика");
            }
            case 2 -> {
                stack = named(class_1802.field_8511, "§4Сожжённая плоть");
            }
            case 3 -> {
                stack = named(class_1802.field_8141, "§7Треснувшее зеркало");
            }
            case 4 -> {
                stack = named(class_1802.field_8251, "§cСломанный компас");
            }
            // Java needs stack definitely assigned after the switch, which the default guarantees.
            default -> stack = named(class_1802.field_8407, "§4???");
        }

        // When the inventory cannot take the stack, it is dropped by the player instead of being
        // lost.
        boolean added = player.method_31548().method_7394(stack);
        if (!added) {
            player.method_7328(stack, false);
        }
        player.method_7353(class_2561.method_43470("§4Ты нашёл что-то в своём кармане..."), false);
    }

    /**
     * Builds a one-item stack and sets its custom name component to the given text.
     */
    private static class_1799 named(class_1792 item, String name) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49631,
            class_2561.method_43470(name));
        return stack;
    }
}
