package net.minecraft;

/** Stand-in for the host: Minecraft's EntityRenderState. */
public class class_10017 {
}
