package net.minecraft;

import host.Console;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

import java.awt.image.BufferedImage;

/**
 * Stand-in for the host: Minecraft's client in the same process as the server (single-player).
 * No renderer: a frame is the HUD callbacks and the open screen drawn into a 427x240 image.
 */
public class class_310 {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041("Minecraft " + class_155.method_16673().comp_4025());

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    /** Opens a screen (its init, then AFTER_INIT) and prints it with its buttons; null closes it. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) {
            Console.print("screen", "none");
            return;
        }
        screen.init(this, WIDTH, HEIGHT);
        for (var listener : ScreenEvents.AFTER_INIT.listeners()) listener.afterInit(this, screen, WIDTH, HEIGHT);
        Console.print("screen", screen.describe());
    }

    public void join(class_3222 player) {
        field_1687 = new class_638(player.method_51469());
        field_1724 = new class_746(field_1687, player);
    }

    public void leave() {
        field_1755 = null;
        field_1724 = null;
        field_1687 = null;
    }

    public void tick() {
        for (var listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
    }

    public class_332 render() {
        class_332 context = new class_332(new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB));
        if (field_1724 != null) {
            for (var listener : HudRenderCallback.EVENT.listeners()) listener.onHudRender(context, 1.0f);
        }
        if (field_1755 != null) field_1755.method_25394(context, 0, 0, 1.0f);
        return context;
    }
}
