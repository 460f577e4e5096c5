package net.minecraft;

import host.Console;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Stand-in for the host: Minecraft's Entity. No physics: an entity stays where it is put. */
public class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch, headYaw, bodyYaw;
    private class_243 velocity = new class_243(0, 0, 0);
    public int field_6012;
    public final class_5819 field_5974 = class_5819.method_43047();
    boolean removed;
    private boolean noGravity, invulnerable, customNameVisible, sprinting;
    private int fireTicks;
    private class_2561 customName;
    private final Set<String> tags = new HashSet<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /**
     * Only the fire countdown runs here; Minecraft's entity tick does far more.
     */
    public void method_5773() {
        if (fireTicks > 0) fireTicks--;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public UUID method_5667() { return uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_73183() { return world; }
    public float method_17682() { return type.height; }
    public class_5819 method_59922() { return field_5974; }

    public class_2338 method_24515() {
        return class_2338.ofFloored(method_23317(), method_23318(), method_23321());
    }

    public class_238 method_5829() {
        double half = type.width / 2;
        return new class_238(method_23317() - half, method_23318(), method_23321() - half,
                method_23317() + half, method_23318() + type.height, method_23321() + half);
    }

    public class_2561 method_5477() {
        return customName != null ? customName
                : class_2561.method_43471("entity." + type.id().getNamespace() + "." + type.id().getPath());
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        this.headYaw = yaw;
        this.bodyYaw = yaw;
    }

    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_5847(float headYaw) { this.headYaw = headYaw; }
    public void method_5636(float bodyYaw) { this.bodyYaw = bodyYaw; }
    public void setPitch(float pitch) { this.pitch = pitch; }

    public void method_31472() {
        if (removed) return;
        removed = true;
        world.remove(this);
    }

    public boolean method_5805() { return !removed; }

    public boolean isRemoved() { return removed; }

    public Set<String> method_5752() { return tags; }
    public boolean method_5780(String tag) { return tags.add(tag); }

    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }

    public double method_5858(class_1297 other) {
        double dx = method_23317() - other.method_23317();
        double dy = method_23318() - other.method_23318();
        double dz = method_23321() - other.method_23321();
        return dx * dx + dy * dy + dz * dz;
    }

    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }

    /** The look direction: yaw 0 faces +z, yaw 90 faces -x, pitch 90 looks straight down. */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(method_36455());
        double w = Math.toRadians(-method_36454());
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double eyeHeight() { return type.height * 0.85; }

    public class_243 method_5836(float tickDelta) {
        return new class_243(method_23317(), method_23318() + eyeHeight(), method_23321());
    }

    /** Walks along the look direction; the first block that is not air (nor water, unless asked) is hit. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eye = method_5836(tickDelta);
        class_243 look = method_5828(tickDelta);
        class_2338 pos = method_24515();
        for (double d = 0; d <= maxDistance; d += 0.05) {
            pos = class_2338.ofFloored(eye.field_1352 + look.field_1352 * d, eye.field_1351 + look.field_1351 * d,
                    eye.field_1350 + look.field_1350 * d);
            class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && (includeFluids || state.method_26227().method_15769())) return new class_3965(pos);
        }
        // With nothing found this still returns a result for the last block sampled; Minecraft
        // returns a missed result instead.
        return new class_3965(pos);
    }

    /**
     * Only prints the sound to the console; nothing is played to players.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        printSound(sound, method_23317(), method_23318(), method_23321(), volume, pitch);
    }

    static void printSound(class_3414 sound, double x, double y, double z, float volume, float pitch) {
        Console.print("sound", sound.id() + " at " + Console.num(x) + " " + Console.num(y) + " " + Console.num(z)
                + " volume " + Console.num(volume) + " pitch " + Console.num(pitch));
    }

    /**
     * Checks one block at the feet and counts any fluid, lava too; Minecraft tests water over the
     * whole box.
     */
    public boolean method_5799() {
        return !world.method_8320(method_24515()).method_26227().method_15769();
    }

    public boolean method_5869() {
        class_2338 eyes = class_2338.ofFloored(method_23317(), method_23318() + eyeHeight(), method_23321());
        return !world.method_8320(eyes).method_26227().method_15769();
    }

    public void method_5639(float seconds) { fireTicks = Math.round(seconds * 20); }
    public int fireTicks() { return fireTicks; }

    public boolean method_16914() { return customName != null; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean visible) { customNameVisible = visible; }
    public boolean isCustomNameVisible() { return customNameVisible; }

    public void method_5837(class_3222 player) {}
    public void method_5742(class_3222 player) {}

    /** On the ground when standing exactly on top of a block that has collision. */
    public boolean method_24828() {
        // Worked out from the position on each call; Minecraft keeps a flag that movement sets.
        double feet = method_23318();
        return feet == Math.floor(feet) && world.method_8320(method_24515().method_10074()).method_26204().collides();
    }

    public boolean method_5624() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    /**
     * Prints the drop and has no empty-stack check; Minecraft returns null for an empty stack.
     */
    public class_1542 method_5775(class_3218 world, class_1799 stack) {
        class_1542 item = new class_1542(world, method_23317(), method_23318(), method_23321(), stack);
        item.method_35190();
        Console.print("drop", stack.method_7909().id() + " x" + stack.getCount());
        world.method_8649(item);
        return item;
    }
}
