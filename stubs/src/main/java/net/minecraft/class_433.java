package net.minecraft;

/** Stand-in for the host: Minecraft's GameMenuScreen, the pause menu. */
public class class_433 extends class_437 {
    public class_433(boolean showMenu) {
        super(class_2561.method_43470("Game Menu"));
    }
}
