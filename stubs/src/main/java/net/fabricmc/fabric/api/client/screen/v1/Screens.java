package net.fabricmc.fabric.api.client.screen.v1;

import net.minecraft.class_4185;
import net.minecraft.class_437;

import java.util.List;

/** Stand-in for the host: Fabric's Screens helper. */
public final class Screens {
    private Screens() {}

    public static List<class_4185> getButtons(class_437 screen) {
        return screen.buttons();
    }
}
