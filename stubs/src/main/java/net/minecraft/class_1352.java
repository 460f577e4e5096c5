package net.minecraft;

/** Stand-in for the host: Minecraft's Goal. Goals do nothing here: there is no AI. */
public abstract class class_1352 {
}
