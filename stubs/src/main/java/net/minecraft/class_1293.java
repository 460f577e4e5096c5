package net.minecraft;

/** Stand-in for the host: Minecraft's StatusEffectInstance. */
public class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(effect, duration, amplifier, ambient, showParticles, showParticles);
    }

    /**
     * Ambient, particle and icon flags are dropped here; Minecraft's instance keeps them.
     */
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles,
                      boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int method_5584() { return duration; }

    public int amplifier() { return amplifier; }

    public class_6880<class_1291> effect() { return effect; }

    /** One tick less to run; returns what is left. */
    int tick() { return --duration; }
}
