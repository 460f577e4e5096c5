package net.minecraft;

/** Stand-in for the host: Minecraft's Heightmap; both types read the same flat column here. */
public final class class_2902 {
    private class_2902() {}

    public enum class_2903 {
        field_13202, field_13203
    }
}
