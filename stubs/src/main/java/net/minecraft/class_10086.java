package net.minecraft;

/** Stand-in for the host: the render state of a biped-style mob. */
public class class_10086 extends class_10042 {
}
