package net.minecraft;

import host.Console;

/** Stand-in for the host: Minecraft's TextRenderer; 6 pixels a character. */
public class class_327 {
    public int method_1727(String text) {
        return Console.strip(text).length() * 6;
    }
}
