/*
 * Static client-side holder for the sanity value; it starts at 100 and stores whatever it is
 * given, with no range check.
 */
package why.modid.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Хранит здравомыслие на клиенте */
@Environment(EnvType.CLIENT)
public class ClientSanityData {
    private static int sanity = 100;

    public static int getSanity() {
        return sanity;
    }

    public static void setSanity(int value) {
        sanity = value;
    }
}
