/*
 * Client-side jumpscare overlay: trigger picks a random face texture, a duration and a sound pool
 * from the type and intensity, and a HUD render callback then counts the effect down and draws it
 * on each call. All state lives in static fields shared by trigger, beginHit and the callback, so
 * a new trigger overwrites whatever hit is running. Minor hits draw only thin edge bars and an
 * occasional small portrait. Normal and intense hits cover the screen with a shaking face, a red
 * overlay and a black frame. Intense hits also swap the face and play an extra sound halfway, and
 * schedule a second, normal hit. Nothing is drawn until register has added the callback.
 */
package why.modid.client;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

import why.modid.HorrorModBYWHY;
import why.modid.network.ScreamerPayload;
import why.modid.sound.ModSounds;

@Environment(EnvType.CLIENT)
public class ScreamerHandler {
    private static final Random RANDOM = new Random();

    // Screamer textures screamer_1.png .. screamer_8.png
    private static final int TEXTURE_COUNT = 8;
    /**
     * Filled in the static block with ids screamer_1 to screamer_8; pickOtherTexture relies on
     * these entries being distinct.
     */
    private static final class_2960[] SCREAMER_TEXTURES = new class_2960[TEXTURE_COUNT];

    // Sound pools per trigger type.
    private static final class_3414[] SOUNDS_DEFAULT = {
        ModSounds.SCREAMER_SCREAM_1, ModSounds.SCREAMER_ROAR_1, ModSounds.SCREAMER_JUMPSCARE_1
    };
    // Type 1: cave
    private static final class_3414[] SOUNDS_CAVE = {
        ModSounds.AMBIENT_CAVE_1, ModSounds.SCREAMER_JUMPSCARE_2
    };
    // Type 2: night
    private static final class_3414[] SOUNDS_NIGHT = {
        ModSounds.SCREAMER_SCREAM_1, ModSounds.SCREAMER_JUMPSCARE_3
    };
    // Type 3: water
    private static final class_3414[] SOUNDS_WATER = {
        ModSounds.SCREAMER_JUMPSCARE_4, class_3417.field_15203
    };
    // Type 4: deep
    private static final class_3414[] SOUNDS_DEEP = {
        ModSounds.SCREAMER_ROAR_1, class_3417.field_38075
    };
    // Type 5: hurt
    private static final class_3414[] SOUNDS_HURT = {
        ModSounds.SCREAMER_JUMPSCARE_1, ModSounds.SCREAMER_JUMPSCARE_2
    };
    // Type 6: mining
    private static final class_3414[] SOUNDS_MINE = {
        ModSounds.SCREAMER_JUMPSCARE_3, class_3417.field_38063
    };
    // Type 7: sleep
    private static final class_3414[] SOUNDS_SLEEP = {
        ModSounds.AMBIENT_CAVE_1, ModSounds.SCREAMER_SCREAM_1
    };

    // Extra vanilla sounds layered at random on top
    private static final class_3414[] SECONDARY_SOUNDS = {
        class_3417.field_14865,
        class_3417.field_14792,
        class_3417.field_14958,
        class_3417.field_15081,
        class_3417.field_14986
    };

    /**
     * Remaining frames of the current overlay, decremented once per HUD render callback, so the
     * length is counted in callbacks rather than game ticks.
     */
    private static int screamerTicks = 0;
    private static int totalDuration = 1;
    // 0 = minor, 1 = normal, 2 = major (with second hit)
    private static int intensity = 1;
    private static class_2960 currentTexture;
    private static boolean midSwapDone = false;
    /**
     * Value of screamerTicks at or below which an intense hit swaps its face; set to half the
     * duration, e.g. 71 gives 35.
     */
    private static int midSwapAtTick = -1;
    /**
     * Callbacks left before the deferred second hit; -1 or 0 means none is pending.
     */
    private static int pendingSecondHitDelay = -1;
    private static int pendingSecondType = 0;

    static {
        for (int i = 0; i < SCREAMER_TEXTURES.length; i++) {
            SCREAMER_TEXTURES[i] = HorrorModBYWHY.id("textures/gui/screamer_" + (i + 1) + ".png");
        }
        // Gives currentTexture a non-null value from class load onward.
        currentTexture = SCREAMER_TEXTURES[0];
    }

    public static void register() {
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 client = class_310.method_1551();
            // Without a player the early return also skips both countdowns, so the effect pauses
            // rather than expiring.
            if (client == null || client.field_1724 == null) return;

            // Pending deferred second hit (major intensity double-hit)
            if (pendingSecondHitDelay > 0) {
                // Counts down even when no overlay is showing, and before screamerTicks, so the
                // second hit starts while the first is still running: e.g. duration 60 with delay
                // 20 leaves 41 frames of the first hit that are replaced.
                pendingSecondHitDelay--;
                if (pendingSecondHitDelay == 0) {
                    // Normal intensity with no secondary layer; beginHit never schedules anything,
                    // so the chain stops at two hits.
                    beginHit(pendingSecondType, ScreamerPayload.INTENSITY_NORMAL, false);
                }
            }

            if (screamerTicks <= 0) return;
            // Decrementing before drawing means a duration of N draws exactly N frames.
            screamerTicks--;

            int w = drawContext.method_51421();
            int h = drawContext.method_51443();

            // Minor hits skip the mid-effect swap entirely.
            if (intensity == ScreamerPayload.INTENSITY_MINOR) {
                renderMinor(drawContext, w, h);
                return;
            }

            // Mid-effect texture & jumpscare swap for major hits
            if (intensity == ScreamerPayload.INTENSITY_INTENSE && !midSwapDone && screamerTicks <= midSwapAtTick) {
                // The flag limits the swap to the first callback where screamerTicks has dropped
                // to midSwapAtTick.
                midSwapDone = true;
                currentTexture = pickOtherTexture(currentTexture);
                class_3414 extra = SOUNDS_DEFAULT[RANDOM.nextInt(SOUNDS_DEFAULT.length)];
                // Pitch ranges from 0.5 up to just under 1.4.
                float p = 0.5f + RANDOM.nextFloat() * 0.9f;
                client.field_1724.method_5783(extra, 2.5f, p);
            }

            renderFull(drawContext, w, h);
        });
    }

    // Subtle, non-blocking peripheral flash — does not cover the whole screen.
    private static void renderMinor(class_332 drawContext, int w, int h) {
        // Alpha 0x28 to 0x57, shifted into the top byte above the 0xAA0000 red.
        int alpha = 0x28 + RANDOM.nextInt(0x30);
        int bar = 0xAA0000;
        // Thin top/bottom edge bars
        drawContext.method_25294(0, 0, w, 5, (alpha << 24) | bar);
        drawContext.method_25294(0, h - 5, w, h, (alpha << 24) | bar);
        // Occasional tiny portrait flash at a random spot
        if (RANDOM.nextFloat() < 0.35f) {
            // Portrait edge is a quarter of the shorter side but at least 16, e.g. 270 for a
            // 1920x1080 area.
            int size = Math.max(16, Math.min(w, h) / 4);
            // Math.max keeps the bound positive, since Random.nextInt throws on zero or negative
            // bounds when the area is no larger than the portrait.
            int x = RANDOM.nextInt(Math.max(1, w - size));
            int y = RANDOM.nextInt(Math.max(1, h - size));
            int a = 0x50 + RANDOM.nextInt(0x40);
            drawContext.method_25290(class_10799.field_56883, currentTexture, x, y, 0.0F, 0.0F, size, size, size, size);
            // A fill with only alpha set (0x50 to 0x8F, colour bits zero) darkens the portrait
            // just drawn.
            drawContext.method_25294(x, y, x + size, y + size, a << 24);
        }
    }

    private static void renderFull(class_332 drawContext, int w, int h) {
        // Random full-screen red flash
        boolean flash = screamerTicks > 10 && RANDOM.nextFloat() < 0.24f;
        // Flashes only occur while more than 10 frames remain, so the final frames always show the
        // face; a flash frame draws nothing else.
        if (flash) {
            drawContext.method_25294(0, 0, w, h, 0x60AA0000);
            return;
        }

        int jitter = intensity == ScreamerPayload.INTENSITY_INTENSE ? 30 : 20;
        // Offset lies in -jitter to jitter, e.g. -30 to 30 for intense hits, and moves the whole
        // face image.
        int shakeX = RANDOM.nextInt(jitter * 2 + 1) - jitter;
        int shakeY = RANDOM.nextInt(jitter * 2 + 1) - jitter;
        drawContext.method_25290(class_10799.field_56883, currentTexture, shakeX, shakeY, 0.0F, 0.0F, w, h, w, h);

        // Red overlay
        int alpha = 0x60 + RANDOM.nextInt(0x60);
        // Overlay alpha ranges from 0x60 to 0xBF.
        drawContext.method_25294(0, 0, w, h, (alpha << 24) | 0xAA0000);

        // Black border frame
        int border = 30;
        // The frame is as wide as the largest shake offset, so any screen edge the shifted image
        // leaves uncovered falls under it.
        drawContext.method_25294(0, 0, w, border, 0xFF000000);
        drawContext.method_25294(0, h - border, w, h, 0xFF000000);
        drawContext.method_25294(0, 0, border, h, 0xFF000000);
        drawContext.method_25294(w - border, 0, w, h, 0xFF000000);

        // Random static line
        if (RANDOM.nextFloat() < 0.3f) {
            // A three-pixel red line at a random row.
            int staticY = RANDOM.nextInt(h);
            drawContext.method_25294(0, staticY, w, staticY + 3, 0xCCAA0000);
        }
    }

    private static class_2960 pickOtherTexture(class_2960 current) {
        // With a single texture no other one exists, and the loop below would never end.
        if (SCREAMER_TEXTURES.length <= 1) return current;
        class_2960 next = current;
        // Re-rolls until a different id comes out; with eight distinct entries each roll succeeds
        // with probability 7/8.
        while (next.equals(current)) {
            next = SCREAMER_TEXTURES[RANDOM.nextInt(SCREAMER_TEXTURES.length)];
        }
        return next;
    }

    public static void trigger() {
        trigger(ScreamerPayload.TYPE_DEFAULT, ScreamerPayload.INTENSITY_NORMAL);
    }

    public static void trigger(int type) {
        trigger(type, ScreamerPayload.INTENSITY_NORMAL);
    }

    public static void trigger(int type, int scareIntensity) {
        // The first hit of a trigger is always allowed the layered secondary sound.
        beginHit(type, scareIntensity, true);
        if (scareIntensity == ScreamerPayload.INTENSITY_INTENSE) {
            // Major: schedule a second hit a few ticks later
            pendingSecondType = type;
            // Delay of 14 to 33 callbacks, always shorter than an intense duration of at least 55.
            pendingSecondHitDelay = 14 + RANDOM.nextInt(20);
        } else {
            // Any non-intense trigger cancels a pending second hit.
            pendingSecondHitDelay = -1;
        }
    }

    private static void beginHit(int type, int intensity, boolean withSecondarySound) {
        class_310 client = class_310.method_1551();
        // With no player the hit is dropped and no state changes, though trigger still sets the
        // pending delay.
        if (client == null || client.field_1724 == null) return;

        ScreamerHandler.intensity = intensity;
        // Each hit starts on a random face, possibly the same one as before.
        currentTexture = SCREAMER_TEXTURES[RANDOM.nextInt(SCREAMER_TEXTURES.length)];
        midSwapDone = false;

        // Duration scales with intensity; minor hits are quick flashes
        int duration;
        // Durations are 10 to 19 for minor, 55 to 99 for intense, and 40 to 79 for normal or any
        // other value.
        if (intensity == ScreamerPayload.INTENSITY_MINOR) {
            duration = 10 + RANDOM.nextInt(10);
        } else if (intensity == ScreamerPayload.INTENSITY_INTENSE) {
            duration = 55 + RANDOM.nextInt(45);
        } else {
            duration = 40 + RANDOM.nextInt(40);
        }
        screamerTicks = duration;
        totalDuration = duration;
        // Halfway through, swap texture + jumpscare
        midSwapAtTick = duration / 2;

        // Unknown type values fall back to the default pool.
        class_3414[] pool = switch (type) {
            case ScreamerPayload.TYPE_CAVE -> SOUNDS_CAVE;
            case ScreamerPayload.TYPE_NIGHT -> SOUNDS_NIGHT;
            case ScreamerPayload.TYPE_WATER -> SOUNDS_WATER;
            case ScreamerPayload.TYPE_DEEP -> SOUNDS_DEEP;
            case ScreamerPayload.TYPE_HURT -> SOUNDS_HURT;
            case ScreamerPayload.TYPE_MINE -> SOUNDS_MINE;
            case ScreamerPayload.TYPE_SLEEP -> SOUNDS_SLEEP;
            default -> SOUNDS_DEFAULT;
        };
        class_3414 sound = pool[RANDOM.nextInt(pool.length)];
        // Pitch ranges from 0.4 to just under 1.2; volume is 1.0 for minor hits and 2.5 otherwise.
        float pitch = 0.4f + RANDOM.nextFloat() * 0.8f;
        float volume = intensity == ScreamerPayload.INTENSITY_MINOR ? 1.0f : 2.5f;
        client.field_1724.method_5783(sound, volume, pitch);

        // Minor hits stay quiet — only jump scares layer a second sound
        if (withSecondarySound && intensity != ScreamerPayload.INTENSITY_MINOR && RANDOM.nextFloat() < 0.7f) {
            // This layer has a 70% chance and is played at 1.5 volume and 80% of the main pitch,
            // e.g. 0.8 for a pitch of 1.0.
            class_3414 second = SECONDARY_SOUNDS[RANDOM.nextInt(SECONDARY_SOUNDS.length)];
            client.field_1724.method_5783(second, 1.5f, pitch * 0.8f);
        }
    }

    public static boolean isActive() {
        // Also true during the gap before a pending second hit, when nothing is drawn.
        return screamerTicks > 0 || pendingSecondHitDelay > 0;
    }
}
