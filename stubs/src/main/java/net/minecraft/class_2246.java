package net.minecraft;

/**
 * Stand-in for the host: Minecraft's Blocks. The blocks the mod names (the ores of
 * ContextScreamerHandler and two others get a readable id built from the field name), and, for the
 * host alone, the stone of the flat ground, water, glowstone, an oak door and an oak fence gate.
 * Light levels are the game's.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = register("air", 0, false);
    public static final class_2248 field_10540 = register("obsidian", 0, true);
    public static final class_2248 field_10034 = register("chest", 0, true);
    public static final class_2248 field_10091 = register("redstone_wire", 0, false);
    public static final class_2248 field_10481 = register("skeleton_skull", 0, true);
    public static final class_2248 field_10336 = register("torch", 14, false);
    public static final class_2248 field_10099 = register("wall_torch", 14, false);
    public static final class_2248 field_22092 = register("soul_torch", 10, false);
    public static final class_2248 field_22093 = register("soul_wall_torch", 10, false);
    public static final class_2248 field_16541 = register("lantern", 15, true);
    public static final class_2248 field_22110 = register("soul_lantern", 10, true);
    public static final class_2248 field_17350 = register("campfire", 15, true);
    public static final class_2248 field_23860 = register("soul_campfire", 10, true);
    public static final class_2248 field_10442 = register("ore_10442", 0, true);
    public static final class_2248 field_29029 = register("ore_29029", 0, true);
    public static final class_2248 field_22109 = register("ore_22109", 0, true);
    public static final class_2248 field_10571 = register("ore_10571", 0, true);
    public static final class_2248 field_29026 = register("ore_29026", 0, true);
    public static final class_2248 field_10013 = register("ore_10013", 0, true);
    public static final class_2248 field_29220 = register("ore_29220", 0, true);
    public static final class_2248 field_10080 = register("ore_10080", 0, true);
    public static final class_2248 field_29030 = register("ore_29030", 0, true);
    public static final class_2248 field_10056 = register("block_10056", 0, true);
    public static final class_2248 field_27099 = register("block_27099", 0, true);

    public static final class_2248 STONE = register("stone", 0, true);
    public static final class_2248 WATER = register("water", 0, false);
    public static final class_2248 GLOWSTONE = register("glowstone", 15, true);
    public static final class_2248 OAK_DOOR = register("oak_door", new class_2323(settings("oak_door")));
    public static final class_2248 OAK_FENCE_GATE = register("oak_fence_gate", new class_2533(settings("oak_fence_gate")));

    private class_2246() {}

    private static class_4970.class_2251 settings(String path) {
        return class_4970.class_2251.method_9637().method_63500(
                class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("minecraft", path)));
    }

    /**
     * Only light and collision are set, so every block keeps default hardness, sounds and the
     * rest, unlike the game's Blocks.
     */
    private static class_2248 register(String path, int luminance, boolean collides) {
        return register(path, new class_2248(settings(path).light(luminance, collides)));
    }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", path), block);
    }
}
