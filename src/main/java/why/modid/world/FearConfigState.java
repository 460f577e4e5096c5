/*
 * Holds three per-world settings as a class_18: two booleans and an intensity percent kept within
 * 25 to 300. The state is persisted through a RecordCodecBuilder codec under the id
 * horror_mod_fear_config. Each setter calls method_80 after changing its field. get fetches or
 * creates the instance through method_17983().method_17924(TYPE). FearDirector reads only the
 * instance of the world returned by method_30002, so values set on another world's instance do not
 * affect it.
 */
package why.modid.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_3218;

public class FearConfigState extends class_18 {

    // ── Границы интенсивности (%) ─────────────────────────────────────────────
    public static final int MIN_INTENSITY     = 25;
    /**
     * This upper bound, together with MIN_INTENSITY, is applied both in setIntensityPercent and
     * when decoding.
     */
    public static final int MAX_INTENSITY     = 300;
    public static final int DEFAULT_INTENSITY = 100;

    private boolean jumpscaresEnabled  = true;
    private boolean ambientScaresEnabled = true;
    /**
     * A fresh state starts at 100, so getIntensityFactor returns 1.0 until a setter or a save
     * changes it.
     */
    private int intensityPercent = DEFAULT_INTENSITY;

    // ── Геттеры и сеттеры ─────────────────────────────────────────────────────

    public boolean isJumpscaresEnabled() { return jumpscaresEnabled; }
    public void setJumpscaresEnabled(boolean v) {
        this.jumpscaresEnabled = v;
        // method_80 follows every field change made through a setter. The codec path assigns the
        // fields directly and does not call it.
        method_80();
    }

    public boolean isAmbientScaresEnabled() { return ambientScaresEnabled; }
    public void setAmbientScaresEnabled(boolean v) {
        this.ambientScaresEnabled = v;
        method_80();
    }

    /**
     * getIntensityFactor divides this value by 100f, so 150 gives 1.5 and the minimum of 25 gives
     * 0.25.
     */
    public int getIntensityPercent() { return intensityPercent; }

    /** Множитель для FearDirector: 0.25 … 3.0 */
    public float getIntensityFactor() { return intensityPercent / 100f; }

    public void setIntensityPercent(int v) {
        // The value is clamped before it is stored: 10 becomes 25, 500 becomes 300, and 150 stays
        // 150.
        this.intensityPercent = Math.max(MIN_INTENSITY, Math.min(MAX_INTENSITY, v));
        method_80();
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    private static final Codec<FearConfigState> CODEC = RecordCodecBuilder.create(inst ->
            inst.group(
                    Codec.BOOL.fieldOf("JumpscaresEnabled")
                            .forGetter(s -> s.jumpscaresEnabled),
                    Codec.BOOL.fieldOf("AmbientScaresEnabled")
                            .forGetter(s -> s.ambientScaresEnabled),
                    Codec.INT.fieldOf("IntensityPercent")
                            .forGetter(s -> s.intensityPercent)
            ).apply(inst, (jump, ambient, intensity) -> {
                // Decoding builds a new instance and writes the fields directly, bypassing the
                // setters.
                FearConfigState s = new FearConfigState();
                s.jumpscaresEnabled   = jump;
                s.ambientScaresEnabled = ambient;
                // Decoding uses the same clamp as the setter, so a stored 1000 loads as 300 and a
                // stored 0 loads as 25.
                s.intensityPercent    = Math.max(MIN_INTENSITY,
                        Math.min(MAX_INTENSITY, intensity));
                return s;
            })
    );

    /**
     * TYPE pairs the id string with FearConfigState::new for a fresh state and CODEC for stored
     * data. get passes it to method_17924.
     */
    private static final class_10741<FearConfigState> TYPE =
            new class_10741<>(
                    "horror_mod_fear_config",
                    FearConfigState::new,
                    CODEC,
                    null
            );

    public static FearConfigState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE);
    }
}
