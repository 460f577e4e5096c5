package net.minecraft;

/** Stand-in for the host: Minecraft's ActiveTargetGoal (kept, never run). */
public class class_1400<T extends class_1309> extends class_1352 {
    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
    }
}
