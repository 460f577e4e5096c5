package net.minecraft;

/** Stand-in for the host: Minecraft's InventoryScreen. */
public class class_490 extends class_437 {
    public class_490(class_1657 player) {
        super(class_2561.method_43470("Inventory"));
    }
}
