/*
 * Sends a single player's connection a class_2703 packet listing a made-up entry, with a fixed
 * name and UUID, built through Fabric's FakePlayer for that player's world. A later class_7828
 * packet names the same UUID. No state is kept between the two calls, so removeFromTabList can be
 * sent whether or not addToTabList ran.
 */
package why.modid.world;

import com.mojang.authlib.GameProfile;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.minecraft.class_2703;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7828;

public class FakePlayerHandler {

    private static final String FAKE_NAME = "Stalker";
    /**
     * The UUID is constant, so removeFromTabList can name the entry without holding a reference to
     * the FakePlayer.
     */
    private static final UUID FAKE_UUID =
            UUID.fromString("00000000-0000-0000-0000-000000000001");

    public static void addToTabList(class_3222 player) {
        // Returns without sending anything when method_51469 is not a class_3218, because
        // FakePlayer.get takes one.
        if (!(player.method_51469() instanceof class_3218 world)) return;

        var profile = new GameProfile(FAKE_UUID, FAKE_NAME);

        var fakePlayer = FakePlayer.get(world, profile);

        // The EnumSet selects five class_2703.class_5893 actions, and all of them apply to the
        // single listed FakePlayer.
        var packet = new class_2703(
                EnumSet.of(
                        class_2703.class_5893.field_29136,
                        class_2703.class_5893.field_40700,
                        class_2703.class_5893.field_29139,
                        class_2703.class_5893.field_29137,
                        class_2703.class_5893.field_29138
                ),
                List.of(fakePlayer)
        );
        player.field_13987.method_14364(packet);
    }

    public static void removeFromTabList(class_3222 player) {
        var packet = new class_7828(List.of(FAKE_UUID));
        player.field_13987.method_14364(packet);
    }
}
