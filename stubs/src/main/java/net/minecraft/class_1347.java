package net.minecraft;

/** Stand-in for the host: Minecraft's SwimGoal (kept, never run). */
public class class_1347 extends class_1352 {
    public class_1347(class_1308 mob) {
    }
}
