package net.minecraft;

/** Stand-in for the host: Minecraft's ActiveTargetGoal (kept, never run). */
public class class_1400<T extends class_1309> extends class_1352 {
    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
    }

    /** With a test (target, world) a candidate must pass; the host's own predicate type stands here as a BiPredicate. */
    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility,
                      java.util.function.BiPredicate<class_1309, class_3218> predicate) {
    }
}
