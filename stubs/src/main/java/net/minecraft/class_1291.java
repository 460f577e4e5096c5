package net.minecraft;

/** Stand-in for the host: Minecraft's StatusEffect. */
public record class_1291(class_2960 id) {}
