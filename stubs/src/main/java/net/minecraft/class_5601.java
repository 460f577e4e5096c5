package net.minecraft;

/** Stand-in for the host: Minecraft's EntityModelLayer. */
public record class_5601(class_2960 id, String name) {}
