package net.minecraft;

/** Stand-in for the host: Minecraft's GameVersion. */
public record class_6489(String comp_4025) {}
