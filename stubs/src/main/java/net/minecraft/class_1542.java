package net.minecraft;

/** Stand-in for the host: Minecraft's ItemEntity; a living player within a block picks it up. */
public class class_1542 extends class_1297 {
    private final class_1799 stack;
    int pickupDelay;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.ITEM, world);
        this.stack = stack;
        setPos(x, y, z);
    }

    public void method_35190() { pickupDelay = 10; }

    public class_1799 stack() { return stack; }

    /**
     * Unlike Minecraft, items here never despawn with age or merge with nearby stacks.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (pickupDelay > 0) {
            pickupDelay--;
            return;
        }
        for (class_3222 player : ((class_3218) method_73183()).method_18456()) {
            if (!player.method_5805() || player.method_7325()
                    || !player.method_5829().method_1014(1).intersects(method_5829())) continue;
            player.method_31548().method_7394(stack);
            if (stack.method_7960()) {
                method_31472();
                return;
            }
        }
    }
}
