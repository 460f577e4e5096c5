package net.minecraft;

/** Stand-in for the host: Minecraft's SpawnGroup. */
public enum class_1311 {
    field_6302
}
