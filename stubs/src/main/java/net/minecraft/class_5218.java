package net.minecraft;

/** Stand-in for the host: Minecraft's WorldSavePath; the root is the world folder itself. */
public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");

    private final String relative;

    private class_5218(String relative) { this.relative = relative; }

    public String relative() { return relative; }
}
