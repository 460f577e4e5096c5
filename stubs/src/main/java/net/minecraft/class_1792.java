package net.minecraft;

/** Stand-in for the host: Minecraft's Item, with its Settings. */
public class class_1792 implements class_1935 {
    private final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    /**
     * Ignores all its arguments and returns one fixed result, whereas the game's Item.use first
     * tries the held stack's consumable and equippable data.
     */
    public class_1269 method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public class_2561 method_63680() {
        return class_2561.method_43471(translationKey());
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int getMaxCount() { return settings.maxCount; }

    public class_2960 id() { return settings.key.getValue(); }

    protected String translationKey() {
        return "item." + id().getNamespace() + "." + id().getPath();
    }

    public static class class_1793 {
        private int maxCount = 64;
        private class_5321<class_1792> key;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }
    }
}
