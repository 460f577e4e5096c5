package net.minecraft;

/** Stand-in for the host: Minecraft's SpawnReason (the host's own: NATURAL, COMMAND). */
public enum class_3730 {
    field_16467, field_16471, NATURAL, COMMAND
}
