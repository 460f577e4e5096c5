package why.modid.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Whether a chase is on, as the server last said through ChaseStatePayload. NoPauseHandler and
 * ChaseWindowTitleHandler read it every client tick.
 */
@Environment(EnvType.CLIENT)
public class ChaseState {
    private static boolean active = false;

    public static boolean isActive() {
        return active;
    }

    public static void set(boolean value) {
        active = value;
    }
}
