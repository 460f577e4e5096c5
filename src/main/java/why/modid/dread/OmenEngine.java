package why.modid.dread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import why.modid.world.FearDirector;

/**
 * Drives the omen pipeline: tracks per-player next-check ticks per omen, runs the checks on
 * every server tick for overworld players, and gates omens behind
 * {@link FearDirector#tryAmbientScare} when they ask for it.
 *
 * <p>Omens are added through {@link #register(Omen)}. {@link Omen.Builder#requiresNight}
 * gates omens that should only roll at night; the rest roll any time of day.
 */
public class OmenEngine {
    private static final Random RANDOM = new Random();

    /** Ticks to hold off on re-checking an omen after a director veto. */
    private static final long RETRY_AFTER_REJECTION_TICKS = 300L;

    /**
     * Checked in registration order for each player on every tick.
     */
    private static final List<Omen> omens = new ArrayList<>();
    /** omenId -> (player UUID -> next server-tick check). */
    private static final Map<String, Map<UUID, Long>> nextCheckTick = new HashMap<>();
    /**
     * Counts END_SERVER_TICK callbacks since this class loaded or the server last stopped; all
     * schedules are stored against it.
     */
    private static long serverTicks = 0;

    /** Entities queued for a delayed despawn. Ticked down by the loop registered in {@link #init()}. */
    private static final List<ScheduledDespawn> scheduledDespawns = new ArrayList<>();

    static {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Only the inner maps are cleared. The per-id keys must stay, because tryOmen reads
            // nextCheckTick.get(id) without a null check. Resetting serverTicks means stale
            // schedules could not be compared anyway.
            nextCheckTick.values().forEach(Map::clear);
            scheduledDespawns.clear();
            serverTicks = 0;
        });
    }

    /**
     * Ids must be unique: a second omen with the same id replaces the schedule map, and both then
     * share one.
     */
    public static void register(Omen omen) {
        omens.add(omen);
        nextCheckTick.put(omen.id(), new HashMap<>());
    }

    /**
     * Schedules {@code entity} to be replaced by a puff of smoke particles after
     * {@code ticks} server ticks.
     */
    public static void scheduleDespawn(class_1297 entity, class_3218 world, int ticks) {
        // Pending despawns are dropped without firing when the server stops.
        scheduledDespawns.add(new ScheduledDespawn(entity, world, ticks));
    }

    private static class ScheduledDespawn {
        final class_1297 entity;
        final class_3218 world;
        int ticksLeft;
        ScheduledDespawn(class_1297 entity, class_3218 world, int ticksLeft) {
            this.entity = entity;
            this.world = world;
            this.ticksLeft = ticksLeft;
        }
        /**
         * Does nothing if the method_5805 check fails, for example when the entity is already
         * gone.
         */
        void fire() {
            if (!entity.method_5805()) return;
            world.method_65096(
                    class_2398.field_11251,  // LARGE_SMOKE
                    entity.method_23317(),
                    entity.method_23318() + 1.0,
                    entity.method_23321(),
                    30,
                    0.4, 0.8, 0.4,
                    0.05d
            );
            entity.method_31472();
        }
    }

    /**
     * Registers the OmenEngine's {@link ServerTickEvents#END_SERVER_TICK} loop.
     */
    public static void init() {
        // Every registration adds a new tick loop, so calling init twice runs every omen twice per
        // tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            serverTicks++;

            // The count is decremented before it is tested. A value of 1, 0 or below fires on the
            // next tick; a value of 3 fires on the third tick.
            scheduledDespawns.removeIf(d -> {
                d.ticksLeft--;
                if (d.ticksLeft <= 0) { d.fire(); return true; }
                return false;
            });

            // Only the world equal to class_3218.field_25179 is scanned. Players elsewhere are
            // neither rolled for nor given schedules.
            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;
                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;
                    for (Omen omen : omens) {
                        tryOmen(omen, player, world);
                    }
                }
            }
        });
    }

    private static void tryOmen(Omen omen, class_3222 player, class_3218 world) {
        Map<UUID, Long> perPlayer = nextCheckTick.get(omen.id());
        UUID id = player.method_5667();

        // The first sighting of a player only arms the initial grace, so no roll happens on that
        // tick.
        Long next = perPlayer.get(id);
        if (next == null) {
            // Guarded, because nextInt needs a positive bound. With min 100 and max 400 the grace
            // is 100 plus 0..299.
            long grace = omen.initialGraceMaxTicks() > omen.initialGraceMinTicks()
                ? omen.initialGraceMinTicks() + RANDOM.nextInt((int) (omen.initialGraceMaxTicks() - omen.initialGraceMinTicks()))
                : omen.initialGraceMinTicks();
            perPlayer.put(id, serverTicks + grace);
            return;
        }
        // Ticks are compared against the absolute tick count. A schedule set to serverTicks + 0 is
        // due on the very next check.
        if (serverTicks < next) return;

        // Reschedule first: whatever happens below, the next attempt is at least one interval away.
        perPlayer.put(id, serverTicks + omen.checkIntervalTicks());

        // Time-of-day gate, checked before the chance roll.
        if (omen.requiresNight() && !world.method_23886()) return;

        // Omen-specific extra condition.
        if (omen.extraCondition() != null && !omen.extraCondition().test(player, world)) return;

        // nextFloat is in [0, 1), so a chance of 1 or more always passes, and 0.25 passes about a
        // quarter of the time.
        if (RANDOM.nextFloat() > omen.chance()) return;

        // uniqueNearby: if an entity of the given type is already near the player, skip this attempt.
        if (omen.uniqueNearbyType() != null) {
            // The check runs after the chance roll, so it only costs a world query on attempts
            // that would otherwise fire.
            List<? extends class_1297> nearby = world.method_8390(
                    omen.uniqueNearbyType(),
                    player.method_5829().method_1014(omen.uniqueNearbyRadius()),
                    e -> true);
            if (!nearby.isEmpty()) return;
        }

        // The veto replaces the regular interval rather than adding to it. An omen with an
        // interval longer than 300 ticks therefore retries sooner after a veto.
        if (omen.gatedByFearDirector() && !FearDirector.tryAmbientScare(world)) {
            // Director vetoed: back off before the next attempt.
            perPlayer.put(id, serverTicks + RETRY_AFTER_REJECTION_TICKS);
            return;
        }

        // An effect that did not fire leaves only the regular check interval in place.
        boolean succeeded = omen.effect().test(player, world);
        // Returning here keeps the schedule of serverTicks + checkIntervalTicks set above.
        if (!succeeded) {
            return;
        }

        // Randomize the cooldown so the omen doesn't fire on a fixed grid.
        if (omen.extraCooldownMaxTicks() > 0) {
            // Same [min, max) pick as the grace. For example, interval 200 with extra 600..1200
            // gives a next check 800 to 1399 ticks away.
            long extra = omen.extraCooldownMaxTicks() > omen.extraCooldownMinTicks()
                ? omen.extraCooldownMinTicks() + RANDOM.nextInt((int) (omen.extraCooldownMaxTicks() - omen.extraCooldownMinTicks()))
                : omen.extraCooldownMinTicks();
            perPlayer.put(id, serverTicks + omen.checkIntervalTicks() + extra);
        }
    }
}
