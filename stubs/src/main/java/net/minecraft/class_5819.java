package net.minecraft;

import java.util.Random;

/** Stand-in for the host: Minecraft's Random. */
public class class_5819 {
    private final Random random = new Random();

    public static class_5819 method_43047() { return new class_5819(); }

    public int method_43048(int bound) { return random.nextInt(bound); }

    public float method_43057() { return random.nextFloat(); }

    public double method_43058() { return random.nextDouble(); }
}
