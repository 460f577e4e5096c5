package net.minecraft;

/**
 * Stand-in for the host: Minecraft's Items, the vanilla items the mod names (bone, rotten flesh,
 * paper, compass; the others get a readable id built from the field name).
 */
public final class class_1802 {
    public static final class_1792 field_8606 = register("bone");
    public static final class_1792 field_8511 = register("rotten_flesh");
    public static final class_1792 field_8407 = register("paper");
    public static final class_1792 field_8251 = register("compass");
    public static final class_1792 field_8054 = register("item_8054");
    public static final class_1792 field_8141 = register("item_8141");
    public static final class_1792 field_8360 = register("item_8360");

    private class_1802() {}

    private static class_1792 register(String path) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", path));
        return class_2378.method_39197(class_7923.field_41178, key, new class_1792(new class_1792.class_1793().method_63686(key)));
    }
}
