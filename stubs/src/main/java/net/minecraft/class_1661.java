package net.minecraft;

import java.util.Arrays;

/** Stand-in for the host: Minecraft's PlayerInventory, 36 slots; slots 0-8 are the hotbar. */
public class class_1661 {
    private final class_1799[] slots = new class_1799[36];
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    /** Fills matching stacks first, then empty slots; the stack keeps what did not fit. True if any went in. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.getCount();
        int max = stack.method_7909().getMaxCount();
        for (class_1799 slot : slots) {
            if (stack.method_7960()) break;
            if (!slot.method_7960() && slot.canMerge(stack) && slot.getCount() < max) {
                int moved = Math.min(max - slot.getCount(), stack.getCount());
                slot.setCount(slot.getCount() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                int moved = Math.min(max, stack.getCount());
                class_1799 put = stack.method_7972();
                put.setCount(moved);
                slots[i] = put;
                stack.method_7934(moved);
            }
        }
        return stack.getCount() < before;
    }
}
