package net.minecraft;

/** Stand-in for the host: Minecraft's DataComponentTypes. */
public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>();

    private class_9334() {}
}
