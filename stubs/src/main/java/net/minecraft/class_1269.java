package net.minecraft;

/** Stand-in for the host: Minecraft's ActionResult. */
public final class class_1269 {
    /**
     * Minecraft has more results than these two.
     */
    public static final class_1269 field_5812 = new class_1269("success");
    public static final class_1269 field_5811 = new class_1269("pass");

    private final String name;

    private class_1269(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
