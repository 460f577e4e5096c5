/*
 * Registers one end-of-client-tick listener. While ChaseState reports an active chase, it swaps
 * the window title for a random line from TITLES every 30 to 69 ticks. When the chase ends or no
 * player is loaded, restore puts back a standard title with the game version. The shared corrupted
 * flag turns restore into a no-op unless a title was actually replaced, so the title is not
 * rewritten on every tick outside a chase.
 */
package why.modid.client;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_155;
import net.minecraft.class_310;

/**
 * Заголовок окна Minecraft во время погони искажается.
 * Возвращается к нормальному, когда погоня завершена.
 */
@Environment(EnvType.CLIENT)
public class ChaseWindowTitleHandler {

    private static final String[] TITLES = {
            "ОН ТЕБЯ ВИДИТ",
            "НЕ ОБОРАЧИВАЙСЯ",
            "БЕГИ",
            "ОНО БЛИЖЕ, ЧЕМ КАЖЕТСЯ",
            "ты не один",
            "err.horrormod: presence_detected"
    };

    private static final Random RANDOM = new Random();
    private static boolean corrupted = false;
    /**
     * Counts down the ticks left before the next title change; at 0 the title changes on that
     * tick.
     */
    private static int nextChangeTicks = 0;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK
                .register(client -> {
                    if (client.field_1724 == null) { restore(client); return; }

                    if (!ChaseState.isActive()) {
                        restore(client);
                        return;
                    }

                    // Pulse — меняем заголовок каждые 30-69 тиков
                    if (nextChangeTicks > 0) { nextChangeTicks--; return; }

                    corrupted = true;
                    // nextInt(40) yields 0 to 39, so the wait is 30 to 69 ticks. Because the
                    // countdown starts at 0, the first tick of a chase changes the title at once.
                    nextChangeTicks = 30 + RANDOM.nextInt(40);
                    String title = TITLES[RANDOM.nextInt(TITLES.length)];
                    client.method_22683().method_24286(title);
                });
    }

    private static void restore(class_310 client) {
        if (!corrupted) return;
        corrupted = false;
        // Resetting the countdown lets the next chase replace the title on its very first tick.
        nextChangeTicks = 0;
        client.method_22683().method_24286(
                "Minecraft " + class_155.method_16673().comp_4025());
    }
}
