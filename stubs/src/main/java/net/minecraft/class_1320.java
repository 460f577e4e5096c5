package net.minecraft;

/** Stand-in for the host: Minecraft's EntityAttribute. */
public record class_1320(String name) {}
