package net.minecraft;

/** Stand-in for the host: Minecraft's SoundCategory. */
public enum class_3419 {
    field_15245, field_15248, field_15251, field_15252, field_15253, field_15256
}
