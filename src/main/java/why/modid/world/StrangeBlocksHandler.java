/*
 * Counts ticks per player in the overworld and, once a player's count reaches 2400, resets it and
 * rolls a 12% chance that, if FearDirector also allows an ambient scare, builds one of four random
 * block arrangements near that player. Placement tries up to 30 random spots 8 to 20 blocks away,
 * needs air at the surface with solid ground beneath, then marks the spot with particles, a sound
 * and a message. Timers live in a static map cleared when the server stops.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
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
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/// Occasionally places strange block structures near players in the overworld.
public class StrangeBlocksHandler {

    private static final Random RANDOM = new Random();
    /**
     * Keyed by player UUID; entries of players who leave stay until the server stops, and a timer
     * only advances while its player is in the overworld and passes the two checks in the loop.
     */
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();
    private static final int CHECK_INTERVAL = 2400; // every 2 minutes
    private static final float TRIGGER_CHANCE = 0.12f;

    static {
        // Runs when the class is first initialised, at the latest when register is called, so the
        // clear is registered once per process.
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
                    // Counts to 2400, then resets to 0 before the roll, so a failed roll or a
                    // refused scare still waits another full 2400 ticks.
                    if (timer < CHECK_INTERVAL) continue;
                    playerTimers.put(id, 0);
                    // Continues only when the draw is at most 0.12, so about 12% of checks go on.
                    if (RANDOM.nextFloat() > TRIGGER_CHANCE) continue;
                    // Asked only after the random roll passes, so FearDirector is consulted on
                    // roughly one check in eight.
                    if (!FearDirector.tryAmbientScare(world)) continue;
                    placeStrangeStructure(player, world);
                }
            }
        });
    }

    private static void placeStrangeStructure(class_3222 player, class_3218 world) {
        // Find a point 8–20 blocks away from the player with air above solid ground
        for (int attempt = 0; attempt < 30; attempt++) {
            // Picks a random direction and a distance from 8 up to 20 blocks.
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double distance = 8.0 + RANDOM.nextDouble() * 12.0;
            // The int cast truncates toward zero, so at negative coordinates it rounds up: -3.7
            // becomes -3.
            int x = (int)(player.method_23317() + Math.cos(angle) * distance);
            int z = (int)(player.method_23321() + Math.sin(angle) * distance);
            // y is the height the heightmap reports for this column; the structure sits on y - 1
            // (base) and y (placement).
            int y = world.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 base = new class_2338(x, y - 1, z);
            class_2338 placement = new class_2338(x, y, z);

            // A spot needs air at placement and a non-air block at base; after 30 failed tries
            // nothing is placed and no message is sent.
            if (!world.method_8320(placement).method_26215()) continue;
            if (world.method_8320(base).method_26215()) continue;

            // Choose a random structure type
            int type = RANDOM.nextInt(4);
            // Cross, altar and runes are built from base, the chest at placement, so each shape
            // ends up on the surface.
            switch (type) {
                case 0 -> placeObsidianCross(world, base);
                case 1 -> placeCursedChest(world, placement);
                case 2 -> placeRedstoneRunes(world, base);
                case 3 -> placeSkullAltar(world, base);
            }

            // Particle signal near placement point
            world.method_65096(class_2398.field_11251,
                x + 0.5, y + 0.5, z + 0.5, 20, 0.5, 0.5, 0.5, 0.05);
            world.method_8396(null, placement, class_3417.field_21951,
                class_3419.field_15245, 0.8f, 0.5f);

            player.method_7353(class_2561.method_43470("§7Что-то изменилось в мире..."), true);
            return;
        }
    }

    /// Obsidian cross in the ground with another block on its center.
    private static void placeObsidianCross(class_3218 world, class_2338 center) {
        // Replaces the base and its four horizontal neighbours, then places a block above the
        // centre.
        world.method_8501(center, class_2246.field_10540.method_9564());
        world.method_8501(center.method_10095(), class_2246.field_10540.method_9564());
        world.method_8501(center.method_10072(), class_2246.field_10540.method_9564());
        world.method_8501(center.method_10078(), class_2246.field_10540.method_9564());
        world.method_8501(center.method_10067(), class_2246.field_10540.method_9564());
        world.method_8501(center.method_10084(), class_2246.field_22092.method_9564());
    }

    /// Cursed chest with a few items inside.
    private static void placeCursedChest(class_3218 world, class_2338 pos) {
        // Items are set only when the block entity at pos is a chest entity, into slots 0, 1, 2
        // and 13.
        world.method_8501(pos, class_2246.field_10034.method_9564());
        if (world.method_8321(pos) instanceof class_2595 chest) {
            chest.method_5447(0,
                new class_1799(class_1802.field_8606, 3));
            chest.method_5447(1,
                new class_1799(class_1802.field_8511, 5));
            chest.method_5447(2,
                new class_1799(class_1802.field_8054, 2));
            chest.method_5447(13,
                new class_1799(class_1802.field_8360, 1));
        }
    }

    /// Redstone runes — a circle on the ground with a different block in the center.
    private static void placeRedstoneRunes(class_3218 world, class_2338 center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Keeps cells with dx² + dz² ≤ 5: of the 25 in the 5×5 square only the four
                // corners (8) drop out, leaving 21.
                if (dx * dx + dz * dz > 5) continue;
                class_2338 pos = center.method_10069(dx, 1, dz);
                // Cells one above base are filled only where they hold air, so existing blocks are
                // left alone.
                if (world.method_8320(pos).method_26215()) {
                    world.method_8501(pos, class_2246.field_10091.method_9564());
                }
            }
        }
        // Placed after the loop, so it overwrites the centre cell the loop just filled.
        world.method_8501(center.method_10084(), class_2246.field_22110.method_9564());
    }

    /// Skull altar — a base block with one block on top and two at its sides.
    private static void placeSkullAltar(class_3218 world, class_2338 ground) {
        // One block on top of the ground, one above that, and two on either side of the first
        // along one horizontal axis.
        world.method_8501(ground.method_10084(), class_2246.field_10056.method_9564());
        world.method_8501(ground.method_10086(2), class_2246.field_10481.method_9564());
        world.method_8501(ground.method_10084().method_10095(), class_2246.field_27099.method_9564());
        world.method_8501(ground.method_10084().method_10072(), class_2246.field_27099.method_9564());
    }
}
