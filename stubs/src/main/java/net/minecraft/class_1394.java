package net.minecraft;

/** Stand-in for the host: Minecraft's WanderAroundGoal (kept, never run). */
public class class_1394 extends class_1352 {
    public class_1394(class_1308 mob, double speed) {
    }
}
