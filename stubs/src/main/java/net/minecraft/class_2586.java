package net.minecraft;

/** Stand-in for the host: Minecraft's BlockEntity. */
public abstract class class_2586 {
}
