package net.minecraft;

/** Stand-in for the host: Minecraft's GameOptions; here only whether the HUD is hidden. */
public class class_315 {
    public boolean field_1842;
}
