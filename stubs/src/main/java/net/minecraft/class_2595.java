package net.minecraft;

import java.util.Arrays;

/** Stand-in for the host: Minecraft's ChestBlockEntity, 27 slots. */
public class class_2595 extends class_2586 {
    private final class_1799[] stacks = new class_1799[27];

    public class_2595() {
        Arrays.fill(stacks, class_1799.EMPTY);
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    /** The filled slots, as the chest's screen shows them. */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < stacks.length; i++) if (!stacks[i].method_7960()) s.append(s.isEmpty() ? "" : ", ").append(i).append(": ").append(stacks[i]);
        return s.toString();
    }
}
