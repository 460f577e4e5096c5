package net.minecraft;

/**
 * Stand-in for the host: Minecraft's EntityType and its Builder. The vanilla monsters the mod
 * names are plain hostile entities (zombie, the others with a readable id built from the field name).
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1588> field_6051 = monster("zombie");
    public static final class_1299<class_1588> field_6071 = monster("entity_6071");
    public static final class_1299<class_1588> field_6123 = monster("entity_6123");
    public static final class_1299<class_1588> field_6137 = monster("entity_6137");
    public static final class_1299<class_1588> field_6098 = monster("entity_6098");
    public static final class_1299<class_1588> field_6076 = monster("entity_6076");
    public static final class_1299<class_1588> field_6046 = monster("entity_6046");
    public static final class_1299<class_1588> field_6079 = monster("entity_6079");
    public static final class_1299<class_1588> field_6084 = monster("entity_6084");
    public static final class_1299<class_1588> field_6091 = monster("entity_6091");
    public static final class_1299<class_1588> field_6145 = monster("entity_6145");
    static final class_1299<class_1657> PLAYER = new class_1299<>(null, 0.6f, 1.8f, key("player"));
    static final class_1299<class_1542> ITEM = new class_1299<>(null, 0.25f, 0.25f, key("item"));

    private final class_4049<T> factory;
    final float width;
    final float height;
    private final class_5321<class_1299<?>> key;

    private class_1299(class_4049<T> factory, float width, float height, class_5321<class_1299<?>> key) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.key = key;
    }

    private static class_5321<class_1299<?>> key(String path) {
        return class_5321.method_29179(class_7924.field_41266, class_2960.method_60655("minecraft", path));
    }

    /**
     * Every monster gets a zombie's 0.6 by 1.95 box here, whatever its kind in Minecraft.
     */
    private static class_1299<class_1588> monster(String path) {
        class_5321<class_1299<?>> key = key(path);
        return class_2378.method_39197(class_7923.field_41177, key,
                class_1300.method_5903(class_1588::new, class_1311.field_6302).method_17687(0.6f, 1.95f).method_5905(key));
    }

    public T method_5883(class_1937 world, class_3730 reason) {
        return factory.create(this, world);
    }

    public class_2960 id() { return key.getValue(); }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6f;
        private float height = 1.8f;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        /**
         * The spawn group is dropped here; Minecraft's builder keeps it for the type.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** The tracking range: every entity is seen from anywhere here. */
        public class_1300<T> method_27299(int range) {
            return this;
        }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            return new class_1299<>(factory, width, height, key);
        }
    }
}
