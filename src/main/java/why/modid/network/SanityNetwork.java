/*
 * Registers six payload types as server-to-client play packets and wraps sending each one to a
 * single server player. register() must run before any send method, since a payload whose type was
 * never registered cannot be sent. Only sendScreamer adds logic: it picks a random intensity
 * before sending.
 */
package why.modid.network;

import java.util.Random;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

/**
 * Регистрация типов пакетов и удобные методы отправки.
 */
public class SanityNetwork {

    /**
     * One generator is shared by every screamer call on every thread.
     */
    private static final Random RANDOM = new Random();

    public static void register() {
        PayloadTypeRegistry.playS2C().register(SanityPayload.ID, SanityPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ScreamerPayload.ID, ScreamerPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CorruptionPayload.ID, CorruptionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HudGlitchPayload.ID, HudGlitchPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SkyCorruptionPayload.ID, SkyCorruptionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ChaseStatePayload.ID, ChaseStatePayload.CODEC);
    }

    public static void sendSanity(class_3222 player, int sanity) {
        ServerPlayNetworking.send(player, new SanityPayload(sanity));
    }

    /**
     * Uses the default screamer type and still gets a random intensity.
     */
    public static void sendScreamer(class_3222 player) {
        sendScreamer(player, ScreamerPayload.TYPE_DEFAULT);
    }

    /**
     * Example: with a roll of 50, the first test fails and the second passes (50 < 80), so the
     * intensity is normal; rolls 0–34 give minor and 80–99 give intense.
     */
    public static void sendScreamer(class_3222 player, int type) {
        // Случайная интенсивность: minor 35%, normal 45%, intense 20%
        int roll = RANDOM.nextInt(100);
        int intensity;
        if (roll < 35)      intensity = ScreamerPayload.INTENSITY_MINOR;
        else if (roll < 80) intensity = ScreamerPayload.INTENSITY_NORMAL;
        else                intensity = ScreamerPayload.INTENSITY_INTENSE;

        ServerPlayNetworking.send(player,
                new ScreamerPayload(type, intensity));
    }

    public static void sendCorruption(class_3222 player) {
        ServerPlayNetworking.send(player, new CorruptionPayload());
    }

    public static void sendHudGlitch(class_3222 player, int duration) {
        ServerPlayNetworking.send(player, new HudGlitchPayload(duration));
    }

    public static void sendSkyCorruption(class_3222 player, int duration) {
        ServerPlayNetworking.send(player, new SkyCorruptionPayload(duration));
    }

    public static void sendChaseState(class_3222 player, boolean active) {
        ServerPlayNetworking.send(player, new ChaseStatePayload(active));
    }
}
