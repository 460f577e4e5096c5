package net.minecraft;

/** Stand-in for the host: Minecraft's HostileEntity; the vanilla monsters are plain ones of these. */
public class class_1588 extends class_1308 {
    public class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26918() {
        return new class_5132.class_5133()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23721, 2.0)
                .method_26868(class_5134.field_23717, 16.0);
    }

    /** Monsters spawn in the dark only when the difficulty is not peaceful (the light rule is the caller's). */
    public static boolean method_20680(class_1299<? extends class_1588> type, class_3218 world, class_3730 reason,
                                       class_2338 pos, class_5819 random) {
        return world.method_8401().method_207() != class_1267.field_5801;
    }
}
