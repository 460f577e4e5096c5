package net.minecraft;

import host.Console;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the host: Minecraft's LivingEntity: health, damage and death, status effects, sleep. */
public abstract class class_1309 extends class_1297 {
    private float health;
    private final float maxHealth;
    public int field_6235;
    public boolean field_6252;
    public int field_6279;
    private boolean sleeping;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        // Max health is fixed at creation here; Minecraft reads it from the attribute, which
        // modifiers can change.
        maxHealth = (float) FabricDefaultAttributeRegistry.value(type, class_5134.field_23716, 20.0);
        health = maxHealth;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        if (field_6252 && ++field_6279 >= 6) {
            field_6279 = 0;
            field_6252 = false;
        }
        for (class_1293 effect : new ArrayList<>(effects.values())) {
            if (effect.tick() <= 0) method_6016(effect.effect());
        }
    }

    public float method_6032() { return health; }
    public float method_6063() { return maxHealth; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(maxHealth, health)); }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    /**
     * Replaces any effect of the same kind outright and prints it; Minecraft merges with the one
     * already running.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
        Console.print("effect", "+" + effect.effect().comp_349().id() + " " + effect.method_5584() + " " + effect.amplifier());
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        if (effects.remove(effect) == null) return false;
        Console.print("effect", "-" + effect.comp_349().id());
        return true;
    }

    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }

    public Iterable<class_1293> effects() { return effects.values(); }

    public boolean method_6113() { return sleeping; }
    public void setSleeping(boolean sleeping) { this.sleeping = sleeping; }
    public void method_18400() { sleeping = false; }

    public class_1799 method_5998(class_1268 hand) { return class_1799.EMPTY; }
    public class_1268 method_6058() { return class_1268.field_5808; }

    public void swingHand() {
        field_6252 = true;
        field_6279 = 0;
    }

    /** Line of sight from eye to eye: no block with collision in between. */
    public boolean method_6057(class_1297 other) {
        class_243 from = method_5836(1);
        class_243 to = other.method_5836(1);
        class_243 step = to.method_1020(from);
        double length = step.method_1033();
        for (double d = 0; d < length; d += 0.1) {
            double f = d / length;
            class_2338 pos = class_2338.ofFloored(from.field_1352 + step.field_1352 * f,
                    from.field_1351 + step.field_1351 * f, from.field_1350 + step.field_1350 * f);
            if (method_73183().method_8320(pos).method_26204().collides()) return false;
        }
        return true;
    }

    /** Creative and spectator players and invulnerable entities take no damage. */
    protected boolean isInvulnerableTo(class_1282 source) {
        return isInvulnerable();
    }

    /**
     * No armour, effects or hit cooldown reduce the damage here; the after-damage listeners get
     * the same amount as dealt and taken.
     */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805() || isInvulnerableTo(source)) return false;
        health = Math.max(0, health - amount);
        field_6235 = 10;
        for (var listener : ServerLivingEntityEvents.AFTER_DAMAGE.listeners()) listener.afterDamage(this, source, amount, amount, false);
        if (health <= 0) die(world, source);
        return true;
    }

    /**
     * Non-players are removed at once here; Minecraft first runs a death animation.
     */
    private void die(class_3218 world, class_1282 source) {
        sleeping = false;
        method_16077(world, source, source.method_5529() instanceof class_1657);
        for (var listener : ServerLivingEntityEvents.AFTER_DEATH.listeners()) listener.afterDeath(this, source);
        if (!(this instanceof class_1657)) method_31472();
    }

    protected void method_16077(class_3218 world, class_1282 source, boolean causedByPlayer) {
    }

    /** Host side: brings a dead player back with full health. */
    public void revive() {
        health = maxHealth;
        field_6235 = 0;
        effects.clear();
    }
}
