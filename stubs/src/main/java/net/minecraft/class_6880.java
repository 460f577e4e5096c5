package net.minecraft;

/** Stand-in for the host: Minecraft's RegistryEntry, a reference to a registered value. */
public record class_6880<T>(T comp_349) {}
