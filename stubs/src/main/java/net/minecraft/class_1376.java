package net.minecraft;

/** Stand-in for the host: Minecraft's LookAroundGoal (kept, never run). */
public class class_1376 extends class_1352 {
    public class_1376(class_1308 mob) {
    }
}
