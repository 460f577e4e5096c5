package net.minecraft;

/**
 * Stand-in for the host: Minecraft's SoundEvents, the vanilla sounds the mod names. Each gets a
 * readable id built from its field name.
 */
public final class class_3417 {
    public static final class_3414 field_14562 = of("sound_14562");
    /**
     * Only the id is built from the field number, so it matches no Minecraft sound id.
     */
    public static final class_6880<class_3414> field_14564 = new class_6880<>(of("sound_14564"));
    public static final class_3414 field_14648 = of("sound_14648");
    public static final class_3414 field_14664 = of("sound_14664");
    public static final class_3414 field_14671 = of("sound_14671");
    public static final class_3414 field_14713 = of("sound_14713");
    public static final class_3414 field_14792 = of("sound_14792");
    public static final class_3414 field_14798 = of("sound_14798");
    public static final class_3414 field_14865 = of("sound_14865");
    public static final class_3414 field_14879 = of("sound_14879");
    public static final class_3414 field_14921 = of("sound_14921");
    public static final class_3414 field_14958 = of("sound_14958");
    public static final class_3414 field_14967 = of("sound_14967");
    public static final class_3414 field_14970 = of("sound_14970");
    public static final class_3414 field_14982 = of("sound_14982");
    public static final class_3414 field_14986 = of("sound_14986");
    public static final class_3414 field_15053 = of("sound_15053");
    public static final class_3414 field_15081 = of("sound_15081");
    public static final class_3414 field_15102 = of("sound_15102");
    public static final class_3414 field_15203 = of("sound_15203");
    public static final class_3414 field_17481 = of("sound_17481");
    public static final class_3414 field_19344 = of("sound_19344");
    public static final class_3414 field_21949 = of("sound_21949");
    public static final class_3414 field_21951 = of("sound_21951");
    public static final class_3414 field_24064 = of("sound_24064");
    public static final class_3414 field_38062 = of("sound_38062");
    public static final class_3414 field_38063 = of("sound_38063");
    public static final class_3414 field_38068 = of("sound_38068");
    public static final class_3414 field_38075 = of("sound_38075");
    public static final class_3414 field_38076 = of("sound_38076");

    private class_3417() {}

    private static class_3414 of(String path) {
        return class_3414.method_47908(class_2960.method_60655("minecraft", path));
    }
}
