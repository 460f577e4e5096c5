package net.minecraft;

/** Stand-in for the host: Minecraft's SimpleParticleType. */
public record class_2400(class_2960 id) {}
