/*
 * Records spawn entries instead of editing biomes, and its selectors test a world key where
 * Fabric's test a biome selection context.
 */
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1937;
import net.minecraft.class_5321;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in for the host: Fabric's BiomeModifications; it keeps the spawn entries added. */
public final class BiomeModifications {
    private static final List<SpawnEntry> SPAWNS = new ArrayList<>();

    private BiomeModifications() {}

    public record SpawnEntry(Predicate<class_5321<class_1937>> selector, class_1311 group, class_1299<?> type,
                             int weight, int minGroupSize, int maxGroupSize) {}

    public static void addSpawn(Predicate<class_5321<class_1937>> selector, class_1311 group, class_1299<?> type,
                                int weight, int minGroupSize, int maxGroupSize) {
        SPAWNS.add(new SpawnEntry(selector, group, type, weight, minGroupSize, maxGroupSize));
    }

    /** Whether the type may spawn naturally in the given world. */
    public static boolean spawnsIn(class_1299<?> type, class_5321<class_1937> world) {
        return SPAWNS.stream().anyMatch(entry -> entry.type() == type && entry.selector().test(world));
    }
}
