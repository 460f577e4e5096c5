package net.minecraft;

/** Stand-in for the host: Minecraft's RenderPipelines; the one the mod names, for textured GUI quads. */
public final class class_10799 {
    public static final class_10799 field_56883 = new class_10799();

    private class_10799() {}
}
