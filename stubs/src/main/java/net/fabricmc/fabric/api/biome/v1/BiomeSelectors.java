package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

import java.util.function.Predicate;

/** Stand-in for the host: Fabric's BiomeSelectors; there is one biome, chosen by the world it lies in. */
public final class BiomeSelectors {
    private BiomeSelectors() {}

    public static Predicate<class_5321<class_1937>> foundInOverworld() {
        return world -> world.equals(class_3218.field_25179);
    }
}
