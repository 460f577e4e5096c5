package net.minecraft;

/** Stand-in for the host: Minecraft's ClientWorld; in single-player it sees the server world's blocks and entities. */
public class class_638 extends class_1937 {
    public class_638(class_3218 world) {
        super(world.method_8503(), true, world.blocks, world.blockEntities, world.entities);
    }
}
