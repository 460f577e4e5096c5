package net.minecraft;

/** Stand-in for the host: Minecraft's BossBar with its Color and Style. */
public abstract class class_1259 {
    private final class_2561 name;
    private float percent = 1;
    private boolean darkenSky;

    /**
     * Color and style are dropped here; Minecraft's BossBar keeps both.
     */
    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
    }

    public class_2561 name() { return name; }

    public void method_5408(float percent) { this.percent = percent; }

    public class_1259 method_5406(boolean darkenSky) {
        this.darkenSky = darkenSky;
        return this;
    }

    public enum class_1260 { field_5784 }

    public enum class_1261 { field_5791 }
}
