package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/** Stand-in for the host: Fabric's PlayerBlockBreakEvents. */
public final class PlayerBlockBreakEvents {
    /**
     * Only AFTER here; Fabric also has BEFORE and CANCELED.
     */
    public static final Event<After> AFTER = new Event<>();

    private PlayerBlockBreakEvents() {}

    public interface After {
        void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }
}
