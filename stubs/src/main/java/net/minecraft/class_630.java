package net.minecraft;

/** Stand-in for the host: Minecraft's ModelPart, here only the layer it was baked from. */
public record class_630(class_5601 layer) {}
