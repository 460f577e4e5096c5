package net.minecraft;

/** Stand-in for the host: Minecraft's Packet; the only plain packets the mod sends are the tab list ones. */
public interface class_2596 {
}
