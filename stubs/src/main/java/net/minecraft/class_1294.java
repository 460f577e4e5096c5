package net.minecraft;

/** Stand-in for the host: Minecraft's StatusEffects, the ones the mod names. */
public final class class_1294 {
    public static final class_6880<class_1291> field_5904 = of("speed");
    public static final class_6880<class_1291> field_5909 = of("slowness");
    public static final class_6880<class_1291> field_5901 = of("mining_fatigue");
    public static final class_6880<class_1291> field_5905 = of("invisibility");
    public static final class_6880<class_1291> field_5907 = of("resistance");
    public static final class_6880<class_1291> field_5911 = of("weakness");
    public static final class_6880<class_1291> field_5916 = of("nausea");
    public static final class_6880<class_1291> field_5919 = of("blindness");
    public static final class_6880<class_1291> field_5923 = of("water_breathing");
    public static final class_6880<class_1291> field_5925 = of("night_vision");
    public static final class_6880<class_1291> field_38092 = of("darkness");

    private class_1294() {}

    /**
     * Each effect here is only an id, with none of the game's effect behaviour.
     */
    private static class_6880<class_1291> of(String path) {
        return new class_6880<>(new class_1291(class_2960.method_60655("minecraft", path)));
    }
}
