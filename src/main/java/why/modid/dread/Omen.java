/*
 * Holds one omen's settings as an immutable record that OmenEngine reads on every check, built
 * through a fluent builder that starts from defaults. The engine uses initialGrace for a player's
 * first delay and checkIntervalTicks to reschedule each due check. It then applies requiresNight,
 * extraCondition, chance, uniqueNearby and gatedByFearDirector in that order as gates before
 * calling effect. The extra cooldown is added only when effect returns true and
 * extraCooldownMaxTicks is above 0. build refuses to finish without an effect.
 */
package why.modid.dread;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * A single omen: a roll-based event checked per player at a fixed interval by {@link OmenEngine}.
 *
 * <p>The {@code effect} returns whether it actually fired. Returning {@code false} keeps the
 * engine from arming the extra cooldown for that attempt, so the omen is tried again after
 * the regular check interval.
 */
public record Omen(
        String id,
        int checkIntervalTicks,
        float chance,
        long extraCooldownMinTicks,
        long extraCooldownMaxTicks,
        long initialGraceMinTicks,
        long initialGraceMaxTicks,
        boolean gatedByFearDirector,
        boolean requiresNight,
        Class<? extends class_1297> uniqueNearbyType,
        double uniqueNearbyRadius,
        BiPredicate<class_3222, class_3218> extraCondition,
        BiPredicate<class_3222, class_3218> effect
) {
    /**
     * The id also keys the engine's per-player schedule map, so two omens with the same id share
     * one map.
     */
    public static Builder builder(String id) {
        return new Builder(id);
    }

    public static final class Builder {
        private final String id;
        /**
         * With the default of 20 a due omen is checked again 20 ticks later; a value of 0 makes it
         * due again on the very next tick.
         */
        private int checkIntervalTicks = 20;
        /**
         * The engine skips when nextFloat() > chance; nextFloat is below 1, so the default 1 never
         * skips and 0.25 passes about a quarter of rolls.
         */
        private float chance = 1f;
        /**
         * With both bounds at 0 the engine adds no extra cooldown, since it adds one only when the
         * maximum is above 0.
         */
        private long extraCooldownMinTicks = 0;
        private long extraCooldownMaxTicks = 0;
        /**
         * When max > min the first delay is min plus a random value in [0, max - min), e.g. 100
         * and 300 give 100 to 299 ticks; otherwise it is exactly min.
         */
        private long initialGraceMinTicks = 0;
        private long initialGraceMaxTicks = 0;
        /**
         * True by default, so the omen must pass the fear director; a veto pushes the next check
         * 300 ticks out.
         */
        private boolean gatedByFearDirector = true;
        private boolean requiresNight = false;
        /**
         * Null turns the nearby check off, so the default radius of 96 only matters once a type is
         * given.
         */
        private Class<? extends class_1297> uniqueNearbyType = null;
        private double uniqueNearbyRadius = 96.0;
        private BiPredicate<class_3222, class_3218> extraCondition = null;
        /**
         * No default: build throws unless effect or alwaysSucceedingEffect was called.
         */
        private BiPredicate<class_3222, class_3218> effect;

        private Builder(String id) { this.id = id; }

        public Builder checkInterval(int ticks) { this.checkIntervalTicks = ticks; return this; }
        public Builder chance(float chance) { this.chance = chance; return this; }
        public Builder extraCooldown(long minTicks, long maxTicks) {
            this.extraCooldownMinTicks = minTicks;
            this.extraCooldownMaxTicks = maxTicks;
            return this;
        }
        public Builder initialGrace(long minTicks, long maxTicks) {
            this.initialGraceMinTicks = minTicks;
            this.initialGraceMaxTicks = maxTicks;
            return this;
        }
        public Builder gatedByFearDirector(boolean gated) { this.gatedByFearDirector = gated; return this; }
        public Builder requiresNight(boolean value) { this.requiresNight = value; return this; }
        public Builder uniqueNearby(Class<? extends class_1297> type, double radius) {
            this.uniqueNearbyType = type;
            this.uniqueNearbyRadius = radius;
            return this;
        }

        public Builder extraCondition(BiPredicate<class_3222, class_3218> condition) {
            this.extraCondition = condition;
            return this;
        }

        public Builder effect(BiPredicate<class_3222, class_3218> effect) {
            this.effect = effect;
            return this;
        }

        /** Convenience: wrap a void (player, world) consumer into the bool-returning effect. */
        public Builder alwaysSucceedingEffect(BiConsumer<class_3222, class_3218> effect) {
            // The wrapper always returns true, so each completed call arms the extra cooldown.
            this.effect = (p, w) -> { effect.accept(p, w); return true; };
            return this;
        }

        public Omen build() {
            // E.g. builder("x").build() throws with the message "Omen 'x' has no effect".
            if (effect == null) throw new IllegalStateException("Omen '" + id + "' has no effect");
            return new Omen(id, checkIntervalTicks, chance,
                    extraCooldownMinTicks, extraCooldownMaxTicks,
                    initialGraceMinTicks, initialGraceMaxTicks,
                    gatedByFearDirector, requiresNight,
                    uniqueNearbyType, uniqueNearbyRadius,
                    extraCondition, effect);
        }
    }
}
