package net.minecraft;

/** Stand-in for the host: Minecraft's DoorBlock. */
public class class_2323 extends class_2248 {
    public class_2323(class_4970.class_2251 settings) { super(settings); }
}
