package why.modid.world;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_3218;

/**
 * One cooldown shared by every scare type, player and dimension: a scare anywhere blocks all
 * others until the gap has passed.
 */
public class FearDirector {

    // Базовый минимальный интервал (12 секунд), делится на множитель интенсивности
    private static final int BASE_MIN_GAP_TICKS = 20 * 12;

    /**
     * Starts far in the past so the first scare after startup or a server stop is never blocked.
     */
    private static long lastScareTick = -999999L;

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> lastScareTick = -999999L);
    }

    private static int minGapTicks(class_3218 world) {
        float f = FearConfigState.get(world.method_8503().method_30002()).getIntensityFactor();
        // При 200 % интервал в два раза короче (6 с вместо 12 с)
        if (f <= 0.01f) f = 0.01f;
        // Gap is 240 / factor ticks: 100% gives 240 (12 s), 300% gives 80 (4 s), 25% gives 960 (48
        // s). The factor is at least 0.25, so the 0.01 floor only guards the division.
        return (int)(BASE_MIN_GAP_TICKS / f);
    }

    private static boolean tryScare(class_3218 world) {
        long now = world.method_8503().method_3780();
        if (now - lastScareTick < minGapTicks(world)) return false;
        // A pass uses up the cooldown, so callers should run their scare whenever this returns
        // true.
        lastScareTick = now;
        return true;
    }

    /** Для скримеров; учитывает настройку и общий минимальный интервал */
    public static boolean tryJumpscare(class_3218 world) {
        if (!FearConfigState.get(world.method_8503().method_30002()).isJumpscaresEnabled())
            return false;
        return tryScare(world);
    }

    /** Для случайных фоновых эффектов */
    public static boolean tryAmbientScare(class_3218 world) {
        if (!FearConfigState.get(world.method_8503().method_30002()).isAmbientScaresEnabled())
            return false;
        return tryScare(world);
    }
}
