package net.minecraft;

/** Stand-in for the host: Minecraft's BlockHitResult; a ray that hits nothing ends at the block at its far end. */
public class class_3965 extends class_239 {
    private final class_2338 pos;

    public class_3965(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 method_17777() { return pos; }
}
