package net.minecraft;

import host.Console;

/** Stand-in for the host: Minecraft's ServerPlayNetworkHandler; the packets it is given are printed. */
public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) { this.player = player; }

    public void method_14364(class_2596 packet) {
        Console.print("tablist", packet.toString());
    }

    public class_3222 method_32311() { return player; }
}
