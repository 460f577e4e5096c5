package net.minecraft;

/** Stand-in for the host: Minecraft's Hand. */
public enum class_1268 {
    field_5808
}
