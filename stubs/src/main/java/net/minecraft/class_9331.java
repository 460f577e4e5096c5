package net.minecraft;

/** Stand-in for the host: Minecraft's ComponentType, a kind of data an item stack can carry. */
public final class class_9331<T> {
}
