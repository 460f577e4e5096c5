/*
 * Registers an entity-load listener that may rename an eligible hostile mob, checking cheap
 * per-entity conditions first and the sanity of all online players last.
 */
package why.modid.world;

import java.util.Random;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/// When an eligible hostile mob without a custom name loads while any online player
/// has low sanity, roll a 1% chance to rename it to one of the unique horror-themed names.
public class UniqueMobNameHandler {

    private static final float CHANCE = 0.01f;
    /// Sanity at or below which the mob rename can occur.
    private static final int SANITY_THRESHOLD = 40;

    /**
     * The eleven entity types a rename may apply to; other hostile mobs are skipped.
     */
    private static final Set<class_1299<?>> ELIGIBLE = Set.of(
        class_1299.field_6051,
        class_1299.field_6071,
        class_1299.field_6123,
        class_1299.field_6137,
        class_1299.field_6098,
        class_1299.field_6076,
        class_1299.field_6046,
        class_1299.field_6079,
        class_1299.field_6084,
        class_1299.field_6091,
        class_1299.field_6145
    );

    private static final String[] NAMES = {
        "он не спит",
        "ты забыл про Эрдрика",
        "я уже иду",
        "303",
        "смотри под ноги",
        "это не совпадение"
    };

    private static final Random RANDOM = new Random();

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (!(entity instanceof class_1588 hostile)) return;
            // A mob that already has a custom name is skipped, so a renamed mob is not renamed
            // when it loads again.
            if (hostile.method_16914()) return;
            if (!ELIGIBLE.contains(hostile.method_5864())) return;
            // The 1% roll runs before the player scan, so the scan happens on about one eligible
            // load in a hundred.
            if (RANDOM.nextFloat() >= CHANCE) return;
            if (!anyoneLowSanity(world)) return;

            String name = NAMES[RANDOM.nextInt(NAMES.length)];
            hostile.method_5665(class_2561.method_43470(name).method_27692(class_124.field_1079));
            // The name is set to be shown, in the colour given just above.
            hostile.method_5880(true);
        });
    }

    /**
     * Sanity is always read from the overworld's state, whichever world the mob loaded into; true
     * once any online player is at 40 or below, false when the server or overworld is null.
     */
    private static boolean anyoneLowSanity(class_3218 world) {
        MinecraftServer server = world.method_8503();
        if (server == null) return false;
        class_3218 overworld = server.method_30002();
        if (overworld == null) return false;
        SanityState sanity = SanityState.get(overworld);
        for (class_3222 player : server.method_3760().method_14571()) {
            if (sanity.getSanity(player.method_5667()) <= SANITY_THRESHOLD) return true;
        }
        return false;
    }
}
