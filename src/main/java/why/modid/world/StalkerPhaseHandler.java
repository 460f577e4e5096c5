/*
 * Drives each stalker entity through a timed watch-then-hunt sequence on the server tick. Every
 * fifth tick it scans all worlds for untagged, untracked stalkers and binds each to the nearest
 * player within 64 blocks as a WATCHING entry; every tick it advances all entries, turning
 * WATCHING into HUNTING when the timer runs out and removing the stalker when HUNTING expires or
 * the stalker or target is lost. Each removal in the tick loop restarts a random cooldown that
 * other code reads through isOnCooldown. All state is static and is reset when the server stops.
 */
package why.modid.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import why.modid.entity.StalkerEntity;
import why.modid.network.SanityNetwork;
import why.modid.sound.ModSounds;

public class StalkerPhaseHandler {

    public enum Phase { WATCHING, HUNTING, FADING }

    /**
     * Mutable per-stalker record: phase and ticksLeft are changed in place by the tick loop and
     * startHunting, while targetPlayer stays fixed once the entry exists.
     */
    private static class PhaseInfo {
        Phase phase; int ticksLeft; UUID targetPlayer;
        PhaseInfo(Phase phase, int ticksLeft, UUID targetPlayer) {
            this.phase = phase; this.ticksLeft = ticksLeft; this.targetPlayer = targetPlayer;
        }
    }

    private static final Random RANDOM = new Random();
    /**
     * Keyed by stalker UUID; a stalker with an entry is skipped by the scan, so the tick loop is
     * its only driver until the entry is removed.
     */
    private static final Map<UUID, PhaseInfo> stalkers = new HashMap<>();
    private static long serverTicks = 0;

    // ── Despawn cooldown ──────────────────────────────────────────────────────
    private static long lastDespawnTick = -999999L;
    // 12 000–24 000 ticks = 10–20 minutes
    private static final long COOLDOWN_MIN_TICKS = 12000;
    private static final long COOLDOWN_MAX_TICKS = 24000;
    /**
     * Starts at the minimum and is re-rolled on each removal; with lastDespawnTick at its initial
     * value, elapsed is 0 - (-999999) = 999999, so no cooldown runs before the first removal.
     */
    private static long currentCooldown = COOLDOWN_MIN_TICKS;
    // ─────────────────────────────────────────────────────────────────────────

    // 15–30 сек наблюдения, 60–90 сек погони
    private static final int WATCHING_MIN_TICKS = 300;
    private static final int WATCHING_MAX_TICKS  = 600;
    private static final int HUNTING_MIN_TICKS   = 1200;
    private static final int HUNTING_MAX_TICKS   = 1800;

    public static void register() {
        // Static fields outlive one server in the same process, so everything returns to its
        // initial value here and a later server starts with no stalkers and no running cooldown.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            stalkers.clear();
            serverTicks = 0;
            lastDespawnTick = -999999L;
            currentCooldown = COOLDOWN_MIN_TICKS;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            serverTicks++;

            if (serverTicks % 5 == 0) {
                for (class_3218 world : server.method_3738()) {
                    for (class_1297 entity : world.method_27909()) {
                        if (!(entity instanceof StalkerEntity stalker)) continue;
                        // Stalkers tagged "watcher" or "peripheral" are not driven by this handler
                        if (stalker.method_5752().contains("watcher")
                                || stalker.method_5752().contains("peripheral")) continue;

                        UUID id = stalker.method_5667();
                        if (stalkers.containsKey(id)) continue;

                        class_3222 nearest = (class_3222) world.method_18460(stalker, 64.0);
                        // With no player within 64 blocks there is no target, so the stalker is
                        // removed at once; this path does not restart the cooldown.
                        if (nearest == null) { stalker.method_31472(); continue; }

                        // nextInt excludes its bound, so this gives 300 to 599 ticks, about 15 to
                        // 30 seconds.
                        int watchingTicks = WATCHING_MIN_TICKS + RANDOM.nextInt(WATCHING_MAX_TICKS - WATCHING_MIN_TICKS);
                        stalkers.put(id, new PhaseInfo(Phase.WATCHING, watchingTicks, nearest.method_5667()));
                        // The three flags set true here are set back to false in startHunting, so
                        // they hold for the whole WATCHING phase.
                        stalker.method_5977(true);
                        stalker.method_5875(true);
                        stalker.method_18800(0.0, 0.0, 0.0);
                        stalker.method_5684(true);
                        facePlayer(stalker, nearest);
                    }
                }
            }

            // Iterates over a copy because entries are removed inside the loop, which would
            // otherwise throw ConcurrentModificationException.
            for (Map.Entry<UUID, PhaseInfo> entry : new HashMap<>(stalkers).entrySet()) {
                UUID id = entry.getKey();
                PhaseInfo info = entry.getValue();
                StalkerEntity stalker = findStalker(server, id);

                // The stalker vanished or died by other means; the chase end is sent only for a
                // HUNTING entry, and the cooldown still restarts.
                if (stalker == null || !stalker.method_5805()) {
                    notifyChaseEnded(server, info);
                    onStalkerRemoved();
                    stalkers.remove(id);
                    continue;
                }

                // Target offline or dead: end the client chase if it was hunting, and the stalker
                // is removed as well.
                class_3222 target = server.method_3760().method_14602(info.targetPlayer);
                if (target == null || !target.method_5805()) {
                    notifyChaseEnded(server, info);
                    stalker.method_31472();
                    onStalkerRemoved();
                    stalkers.remove(id);
                    continue;
                }

                // Decremented before the phase checks, so an entry made with 300 ticks expires on
                // its 300th processed tick; facing is refreshed at ticksLeft 280, 260 and so on.
                info.ticksLeft--;

                switch (info.phase) {
                    case WATCHING -> {
                        if (info.ticksLeft % 20 == 0) {
                            facePlayer(stalker, target);
                        }
                        if (info.ticksLeft <= 0) {
                            startHunting(stalker, target, info);
                        }
                    }
                    case HUNTING -> {
                        if (info.ticksLeft <= 0) {
                            fadeAway(stalker);
                            SanityNetwork.sendChaseState(target, false);
                            onStalkerRemoved();
                            stalkers.remove(id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches the entry to HUNTING in place, so it keeps its target; undoes the three flags from
     * the scan, makes the player the stalker's target, plays the scream and particles and tells
     * the client the chase began.
     */
    private static void startHunting(StalkerEntity stalker, class_3222 target, PhaseInfo info) {
        info.phase = Phase.HUNTING;
        // 1200 + nextInt(600) gives 1200 to 1799 ticks, about 60 to 90 seconds.
        info.ticksLeft = HUNTING_MIN_TICKS + RANDOM.nextInt(HUNTING_MAX_TICKS - HUNTING_MIN_TICKS);

        stalker.method_5977(false);
        stalker.method_5875(false);
        stalker.method_5684(false);
        stalker.method_5980(target);

        class_3218 world = (class_3218) stalker.method_73183();
        world.method_8396(null, stalker.method_24515(), ModSounds.STALKER_SCREAM, class_3419.field_15251, 1.5f, 1.0f);
        world.method_65096(class_2398.field_11251,
            stalker.method_23317(), stalker.method_23318() + 1.0, stalker.method_23321(),
            30, 0.4, 0.8, 0.4, 0.05);

        target.method_7353(class_2561.method_43470("§4§lОн начал охоту."), true);

        // Tell the client the chase has started
        SanityNetwork.sendChaseState(target, true);
    }

    /**
     * Only a HUNTING entry has sent a chase start, so only then is an end sent, and only to a
     * target still online.
     */
    private static void notifyChaseEnded(MinecraftServer server, PhaseInfo info) {
        if (info.phase != Phase.HUNTING) return;
        class_3222 target = server.method_3760().method_14602(info.targetPlayer);
        if (target != null) SanityNetwork.sendChaseState(target, false);
    }

    /**
     * When the stalker is not in a server world it returns without removing it.
     */
    private static void fadeAway(StalkerEntity stalker) {
        if (!(stalker.method_73183() instanceof class_3218 world)) return;
        world.method_65096(class_2398.field_11251,
            stalker.method_23317(), stalker.method_23318() + 1.0, stalker.method_23321(),
            60, 0.5, 1.0, 0.5, 0.08);
        world.method_65096(class_2398.field_23114,
            stalker.method_23317(), stalker.method_23318() + 1.0, stalker.method_23321(),
            40, 0.5, 1.0, 0.5, 0.05);
        world.method_8396(null, stalker.method_24515(),
            class_3417.field_14879, class_3419.field_15251, 1.0f, 0.5f);
        stalker.method_31472();
    }

    // ── Cooldown helpers ──────────────────────────────────────────────────────

    private static void onStalkerRemoved() {
        // The cooldown is 12000 plus a fraction of 12000, so 12000 to 23999 ticks; a draw of 0.5
        // gives 18000 ticks, 15 minutes.
        lastDespawnTick = serverTicks;
        currentCooldown = COOLDOWN_MIN_TICKS
                + (long)(RANDOM.nextDouble() * (COOLDOWN_MAX_TICKS - COOLDOWN_MIN_TICKS));
    }

    /// Returns true while the cooldown after the last stalker removal is still running.
    public static boolean isOnCooldown() {
        long elapsed = serverTicks - lastDespawnTick;
        return elapsed < currentCooldown;
    }

    // ─────────────────────────────────────────────────────────────────────────

    private static void facePlayer(StalkerEntity stalker, class_3222 player) {
        double dx = player.method_23317() - stalker.method_23317();
        double dz = player.method_23321() - stalker.method_23321();
        // atan2 measures from the +x axis and yaw 0 faces +z, hence the 90 offset: a player 10
        // blocks toward +z gives atan2(10, 0) = 90, so yaw 0.
        float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        stalker.method_36456(yaw);
        stalker.method_5847(yaw);
        stalker.method_5636(yaw);
    }

    /**
     * Searches every world since the stalker may be in any dimension; null when no world holds a
     * StalkerEntity with this UUID.
     */
    private static StalkerEntity findStalker(MinecraftServer server, UUID id) {
        for (class_3218 world : server.method_3738()) {
            if (world.method_66347(id) instanceof StalkerEntity s) return s;
        }
        return null;
    }
}
