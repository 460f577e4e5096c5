package net.minecraft;

/** Stand-in for the host: Minecraft's SharedConstants; the game version the stand-in plays. */
public final class class_155 {
    private static final class_6489 VERSION = new class_6489("1.21.11");

    private class_155() {}

    public static class_6489 method_16673() { return VERSION; }
}
