package net.minecraft;

/** Stand-in for the host: Minecraft's MeleeAttackGoal (kept, never run). */
public class class_1366 extends class_1352 {
    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
    }
}
