package net.minecraft;

/** Stand-in for the host: Minecraft's SpawnLocationTypes. */
public enum class_9169 {
    field_48745
}
