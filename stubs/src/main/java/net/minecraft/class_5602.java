package net.minecraft;

/** Stand-in for the host: Minecraft's EntityModelLayers; the one the mod names. */
public final class class_5602 {
    public static final class_5601 field_27638 = new class_5601(class_2960.method_60655("minecraft", "layer_27638"), "main");

    private class_5602() {}
}
