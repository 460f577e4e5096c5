package net.minecraft;

/** Stand-in for the host: Minecraft's BlockState. */
public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) { this.block = block; }

    public class_2248 method_26204() { return block; }

    /**
     * Plain air only; the game counts cave air too.
     */
    public boolean method_26215() { return block == class_2246.field_10124; }

    public class_3610 method_26227() { return block == class_2246.WATER ? class_3610.WATER : class_3610.EMPTY; }
}
