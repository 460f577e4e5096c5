/*
 * Checks the stalker's hearing, forgetting, teleport, door breaking, light snuffing and drops.
 * Hearing is set off by player actions (sprinting, being hurt, leaving the ground, swinging) and,
 * by the counts in these tests, checked every 10 ticks; longer waits are stepped in loops of tick
 * lines that stop once the stalker's position changes.
 */
package why.modid.entity;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The stalker's own tick and drops; "peripheral" keeps StalkerPhaseHandler and StalkerLookHandler off it. */
class StalkerTest extends MobTest {
    private StalkerEntity stalker(String at) {
        return summon(StalkerEntity.class, "stalker " + at + " peripheral");
    }

    @Test
    void hearsASprintingPlayerAndForgetsHim200TicksAfterLosingSoundAndSight() {
        StalkerEntity stalker = stalker("10.5 64 0.5");
        run("tick 20");
        assertNull(stalker.method_5968(), "a quiet player is not heard");
        run("sprint on", "tick 10", "sprint off");
        assertTrue(targetsPlayer(stalker));
        run("setblock 5 64 0 minecraft:stone", "setblock 5 65 0 minecraft:stone", "tick 190");
        // With checks every 10 ticks, 190 ticks behind the wall make 19 silent ones; the 20th, 200
        // ticks on, drops the target.
        assertTrue(targetsPlayer(stalker), "19 silent checks behind a wall");
        run("tick 10");
        assertNull(stalker.method_5968(), "the 20th silent check forgets him");
    }

    @Test
    void hearsHurtJumpingAndSwingingPlayersButNotCreativeOrFarOnes() {
        StalkerEntity stalker = stalker("10.5 64 0.5");
        // The hurt falls between two 5-tick halves, so one 10-tick check sees it.
        run("tick 5", "hurt 1", "tick 5");
        assertTrue(targetsPlayer(stalker), "hurt");
        // Each case discards its stalker and summons a new one, so a target from one case cannot
        // carry into the next.
        stalker.method_31472();
        stalker = stalker("10.5 64 0.5");
        run("tp 0.5 65 0.5", "tick 10", "tp 0.5 64 0.5");
        assertTrue(targetsPlayer(stalker), "off the ground");
        stalker.method_31472();
        stalker = stalker("10.5 64 0.5");
        run("summon minecraft:zombie 0.5 64 2.5", "tick 6", "attack minecraft:zombie 0", "tick 4");
        assertTrue(targetsPlayer(stalker), "swinging");
        stalker.method_31472();
        stalker = stalker("10.5 64 0.5");
        StalkerEntity far = stalker("0.5 64 30.5");
        run("gamemode creative", "sprint on", "tick 10");
        assertNull(stalker.method_5968(), "creative");
        // Sprint is still on from the creative case, so leaving creative is enough for the near
        // stalker to hear him.
        run("gamemode survival", "tick 10");
        assertTrue(targetsPlayer(stalker));
        assertNull(far.method_5968(), "beyond 24 blocks");
    }

    @Test
    void teleportsBehindAFarTargetInSightThenWaitsOutItsCooldown() {
        StalkerEntity stalker = stalker("0.5 64 20.5");
        run("sprint on", "tick 10", "sprint off");
        assertTrue(targetsPlayer(stalker));
        // Steps 10 ticks at a time, at most 100 steps, until the stalker's z reaches 0 or less,
        // which the teleport behind the player does.
        for (int i = 0; i < 100 && stalker.method_23321() > 0; i++) run("tick 10");
        // the player looks along +z (yaw 0), so two blocks behind him is z = -1.5
        assertEquals(List.of(0.5, 64.0, -1.5), List.of(stalker.method_23317(), stalker.method_23318(), stalker.method_23321()));
        // Moving the player back to the stalker's start does not draw it after him within 390
        // ticks.
        run("tp 0.5 64 20.5", "tick 390");
        assertEquals(-1.5, stalker.method_23321(), "still on its 400-tick cooldown");
        for (int i = 0; i < 100 && stalker.method_23321() < 0; i++) run("tick 10");
        // The player still looks along +z, so two blocks behind him at z 20.5 is 20.5 - 2 = 18.5.
        assertEquals(18.5, stalker.method_23321());
    }

    @Test
    void breaksTheDoorOrGateAheadOnlyWhileItHasATarget() {
        stalker("5.5 64 5.5");
        run("setblock 5 64 6 minecraft:oak_door", "setblock 5 64 4 minecraft:oak_fence_gate");
        assertFalse(printed(run("tick 20"), "[block] 5 64 6 minecraft:air"), "no target, no breaking");
        List<String> out = run("sprint on", "tick 10", "sprint off", "tick 1");
        assertTrue(printed(out, "[block] 5 64 6 minecraft:air"), "the door ahead");
        // The stalker at z 5.5 breaks the door at z 6 but not the gate at z 4 on its other side.
        assertFalse(printed(out, "[block] 5 64 4 minecraft:air"), "the gate behind it stays");
        // A gate put where the door stood is broken within 20 ticks while the target lasts; stone
        // in the same spot stays through 40.
        assertTrue(printed(run("setblock 5 64 6 minecraft:oak_fence_gate", "tick 20"), "[block] 5 64 6 minecraft:air"));
        assertFalse(printed(run("setblock 5 64 6 minecraft:stone", "tick 40"), "[block] 5 64 6 minecraft:air"));
    }

    @Test
    void putsOutOneLightEverySixtyTicksWithinEightBlocksWhileAPlayerIsNear() {
        stalker("5.5 64 5.5");
        stalker("200.5 64 0.5");
        run("setblock 3 64 3 minecraft:torch", "setblock 7 65 7 minecraft:lantern", "setblock 7 64 7 minecraft:glowstone",
                "setblock 5 64 14 minecraft:torch", "setblock 201 64 1 minecraft:torch");
        int out = 0;
        for (int i = 0; i < 50; i++) {
            List<String> lines = run("tick 60");
            // Only the torch at 3 64 3 and the lantern at 7 65 7 are within eight blocks of the
            // near stalker and can go out.
            int now = (int) (count(lines, "[block] 3 64 3 minecraft:air") + count(lines, "[block] 7 65 7 minecraft:air"));
            assertTrue(now <= 1, "one light a time");
            out += now;
            assertFalse(printed(lines, "[block] 7 64 7") || printed(lines, "[block] 5 64 14") || printed(lines, "[block] 201 64 1"),
                    "glowstone, a torch 9 blocks off and a torch with no player within 16 stay");
        }
        // Over 50 × 60 = 3000 ticks each goes out once, at most one per 60-tick step, for a total
        // of exactly 2.
        assertEquals(2, out);
    }

    @Test
    void dropsOneOrTwoAshAndHalfTheTimeSoulTears() {
        int[] ash = new int[3];
        int tears = 0;
        for (int i = 0; i < 30; i++) {
            stalker("3.5 64 0.5");
            List<String> out = run("attack " + MOD + "stalker 1000");
            // Each kill prints exactly one ash drop line, of one or two.
            assertEquals(1, count(out, "[drop] " + MOD + "ash x"));
            if (printed(out, "[drop] " + MOD + "ash x1")) ash[1]++;
            if (printed(out, "[drop] " + MOD + "ash x2")) ash[2]++;
            tears += (int) count(out, "[drop] " + MOD + "soul_tears x1");
        }
        assertTrue(ash[1] > 0 && ash[2] > 0, "both counts occur");
        assertTrue(tears > 0 && tears < 30, "soul tears only some of the time");
    }
}
