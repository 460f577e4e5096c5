package net.minecraft;

/** Stand-in for the host: Minecraft's ParticleTypes, the ones the mod names. */
public final class class_2398 {
    /**
     * Except flame and large_smoke, these ids are not the game's particle names.
     */
    public static final class_2400 field_11237 = new class_2400(class_2960.method_60655("minecraft", "particle_11237"));
    public static final class_2400 field_11240 = new class_2400(class_2960.method_60655("minecraft", "flame"));
    public static final class_2400 field_11251 = new class_2400(class_2960.method_60655("minecraft", "large_smoke"));
    public static final class_2400 field_22246 = new class_2400(class_2960.method_60655("minecraft", "particle_22246"));
    public static final class_2400 field_23114 = new class_2400(class_2960.method_60655("minecraft", "particle_23114"));
    public static final class_2400 field_28079 = new class_2400(class_2960.method_60655("minecraft", "particle_28079"));
    public static final class_2400 field_46763 = new class_2400(class_2960.method_60655("minecraft", "particle_46763"));

    private class_2398() {}
}
