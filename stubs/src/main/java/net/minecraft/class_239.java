package net.minecraft;

/** Stand-in for the host: Minecraft's HitResult, where a ray ended. */
public abstract class class_239 {
}
