package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host: Minecraft's SpawnRestriction, the rule a natural spawn must pass. */
public final class class_1317 {
    private static final Map<class_1299<?>, class_4306<?>> RULES = new HashMap<>();

    private class_1317() {}

    public static <T extends class_1297> void method_20637(class_1299<T> type, class_9169 location,
                                                           class_2902.class_2903 heightmap, class_4306<T> predicate) {
        // Location and heightmap are dropped here; Minecraft keeps them with the rule.
        RULES.put(type, predicate);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_1297> boolean canSpawn(class_1299<T> type, class_3218 world, class_3730 reason, class_2338 pos) {
        class_4306<T> rule = (class_4306<T>) RULES.get(type);
        return rule == null || rule.test(type, world, reason, pos, world.field_9229);
    }

    public interface class_4306<T extends class_1297> {
        boolean test(class_1299<T> type, class_3218 world, class_3730 reason, class_2338 pos, class_5819 random);
    }
}
