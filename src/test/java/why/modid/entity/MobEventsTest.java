/*
 * Checks the mod's event handlers around its mobs through the MobTest host. Commands such as
 * naturalspawn, hurt, break, sleep, respawn and summon go in through run, and the tests assert on
 * the printed lines and on entity and player state read back directly. stalker(at) summons a
 * peripheral-tagged stalker, and each test sets up its own stalkers, zombies, blocks and sanity
 * values around the player.
 */
package why.modid.entity;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1588;
import why.modid.world.SanityState;
import why.modid.world.StalkerJoinState;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The handlers around the mobs: natural spawns, hits, sleep, death, block breaking, music, names. */
class MobEventsTest extends MobTest {
    /**
     * Prefix of the host command that tries a natural spawn of a stalker at the coordinates that
     * follow.
     */
    private static final String SPAWN = "naturalspawn " + MOD + "stalker ";

    private StalkerEntity stalker(String at) {
        return summon(StalkerEntity.class, "stalker " + at + " peripheral");
    }

    @Test
    void naturalSpawnNeedsLightSevenAtMostNoPeaceAndNoStalkerInA128Cube() {
        run("time day", "setblock -400 66 0 minecraft:stone", "setblock -394 64 0 minecraft:torch");
        // A torch gives off light 14, so at 6 blocks the spawn spot gets 14 - 6 = 8, one above the
        // limit.
        assertTrue(printed(run(SPAWN + "-400 64 0"), "refused"), "a torch 6 blocks off: light 8");
        run("setblock -394 64 0 minecraft:air", "setblock -393 64 0 minecraft:torch");
        // At 7 blocks the light falls to 7 and the spawn succeeds; this stalker then stays at -400
        // for the cube checks below.
        assertTrue(printed(run(SPAWN + "-400 64 0"), "[spawn]"), "7 blocks off: light 7");
        run("time night");
        // -300 64 -95 lies 100 and 95 blocks off on the two axes, within 128 on each, so it is
        // refused though about 137 blocks away in a straight line. -260 is 140 blocks off on x and
        // is allowed.
        assertTrue(printed(run(SPAWN + "-300 64 -95"), "refused"), "a corner of the cube, 137 blocks away");
        assertTrue(printed(run(SPAWN + "-260 64 0"), "[spawn]"));
        assertTrue(printed(run("difficulty peaceful", SPAWN + "0 64 300"), "refused"));
    }

    @Test
    void stalkerHitNauseatesAndWeakensUntilNoStalkerIsNear() {
        stalker("5.5 64 0.5");
        List<String> out = run("hurt 1 by " + MOD + "stalker");
        // The duration of the effect read through field_5916 must fall between 900 and 999 ticks,
        // and the printed weakness carries the same number.
        int duration = player().method_6112(class_1294.field_5916).method_5584();
        assertTrue(duration >= 900 && duration <= 999, "duration " + duration);
        assertTrue(printed(out, "[effect] +minecraft:weakness " + duration + " 0"));
        run("tick 1");
        // The effect read through field_5911 is present one tick after the hit.
        assertNotNull(player().method_6112(class_1294.field_5911));
        // Teleporting 60 blocks away, out of any stalker's reach, removes both nausea and weakness
        // on the next tick.
        out = run("tp 60.5 64 0.5", "tick 1");
        assertTrue(printed(out, "[effect] -minecraft:nausea") && printed(out, "[effect] -minecraft:weakness"));
    }

    @Test
    void onlyAStalkerHitCountsAndOnlyShortImpairingEffectsAreTakenOff() {
        run("summon minecraft:zombie 2.5 64 0.5", "hurt 1 by minecraft:zombie");
        // A zombie's hit applies none of the stalker's effects.
        assertNull(player().method_6112(class_1294.field_5916));
        player().method_6092(new class_1293(class_1294.field_5919, 100, 0, false, false));
        player().method_6092(new class_1293(class_1294.field_38092, 100, 0, false, false));
        player().method_6092(new class_1293(class_1294.field_5901, 100, 0, false, false));
        // The fourth effect lasts 40,000 ticks, past the 36,000-tick bound, so it must survive
        // while the three 100-tick effects are taken off.
        player().method_6092(new class_1293(class_1294.field_5909, 40000, 0, false, false));
        run("tick 1");
        assertNull(player().method_6112(class_1294.field_5919));
        assertNull(player().method_6112(class_1294.field_38092));
        assertNull(player().method_6112(class_1294.field_5901));
        assertNotNull(player().method_6112(class_1294.field_5909), "36000 ticks or more is not short");
    }

    @Test
    void aStalkerWithinSixteenWakesTheSleeper() {
        stalker("20.5 64 0.5");
        run("sleep", "tick 1");
        // A stalker 20 blocks off leaves the player asleep; one at 10 blocks wakes the player with
        // the action-bar line.
        assertTrue(player().method_6113(), "20 blocks off");
        stalker("10.5 64 0.5");
        List<String> out = run("tick 1");
        assertFalse(player().method_6113());
        assertTrue(printed(out, "[actionbar] Ты чувствуешь чей-то взгляд... не можешь уснуть."));
    }

    @Test
    void aStalkerKillRemembersThePlayerAndMaySendOneBackOnRespawn() {
        stalker("5.5 64 0.5");
        boolean came = false;
        // Dies to a stalker up to 40 times; every such death prints the remembering line, and a
        // respawn may bring a stalker.
        for (int i = 0; i < 40 && !came; i++) {
            assertTrue(printed(run("hurt 100 by " + MOD + "stalker"), "[chat] Сталкер запомнил тебя."));
            int before = entities(StalkerEntity.class).size();
            came = printed(run("respawn"), "[chat] Он уже здесь...");
            // The stalker count goes up by one exactly when the arrival line is printed.
            assertEquals(before + (came ? 1 : 0), entities(StalkerEntity.class).size());
        }
        assertTrue(came);
        List<StalkerEntity> all = entities(StalkerEntity.class);
        // The stalker sent on respawn stands 15 blocks from the player, give or take 0.001.
        assertEquals(15, all.get(all.size() - 1).method_5739(player()), 1e-3);
        // With no killer, deaths print no remembering line and respawns bring no stalker.
        for (int i = 0; i < 20; i++) {
            assertFalse(printed(run("hurt 100"), "запомнил"), "no killer");
            assertFalse(printed(run("respawn"), "Он уже здесь"), "no mark, no stalker");
        }
    }

    @Test
    void breakingABlockCallsStalkersWithin24() {
        StalkerEntity near = stalker("5.5 64 0.5");
        StalkerEntity far = stalker("30.5 64 0.5");
        // Breaking a block calls the stalker 5 blocks away to the player; the one 30 blocks away
        // keeps a null method_5968.
        run("break 0 63 2");
        assertTrue(targetsPlayer(near));
        assertNull(far.method_5968());
    }

    @Test
    void breakingIsNotHeardFromCreativeNorByAStalkerOnAnotherLivingTarget() {
        StalkerEntity stalker = stalker("5.5 64 0.5");
        // A block broken in creative mode calls no stalker.
        run("gamemode creative", "break 0 63 1", "gamemode survival");
        assertNull(stalker.method_5968());
        run("summon minecraft:zombie 2.5 64 0.5");
        class_1588 zombie = entities(class_1588.class).stream().filter(e -> !(e instanceof StalkerEntity)).findFirst().orElseThrow();
        // Through method_5980 the stalker gets the zombie, so a break must not take it away.
        stalker.method_5980(zombie);
        run("break 0 63 2");
        assertSame(zombie, stalker.method_5968());
        // Once the zombie is dead, the next break moves the stalker onto the player.
        run("attack minecraft:zombie 100", "break 0 63 3");
        assertTrue(targetsPlayer(stalker), "its target is dead");
    }

    @Test
    void bossChaseAndDeathMusicPlayOncePerEncounter() {
        run("summon " + MOD + "burned_erdrik 30.5 64 0.5");
        // The boss music plays once within the first 100 ticks and not during the next 200.
        assertEquals(1, count(run("tick 100"), "music.boss"));
        assertEquals(0, count(run("tick 200"), "music.boss"));
        // Leaving 200 blocks away for 100 ticks ends the encounter, so coming back plays the music
        // again.
        run("tp 200.5 64 0.5", "tick 100", "tp 0.5 64 0.5");
        assertEquals(1, count(run("tick 100"), "music.boss"), "again after leaving");
        run("attack " + MOD + "burned_erdrik 1000");
        StalkerEntity stalker = stalker("5.5 64 0.5");
        // 10 ticks of sprinting are enough for the stalker to hear the player and target them.
        List<String> chase = run("sprint on", "tick 10", "sprint off");
        assertTrue(targetsPlayer(stalker));
        // the music check, every 100 ticks, may come on the tick the stalker hears the sprint
        chase.addAll(run("tick 100"));
        assertEquals(1, count(chase, "[sound] " + MOD + "music.chase at 0.5 64.5 0.5"));
        assertEquals(0, count(run("tick 200"), "music.chase"));
        // The death music plays at the place of death, 0.5 above the player's feet.
        assertTrue(printed(run("tp 3.5 64 7.5", "hurt 100"), "[sound] " + MOD + "music.death at 3.5 64.5 7.5"));
    }

    @Test
    void ambientMusicPlaysTenToTwentyMinutesIn() {
        // Marks the player as joined in StalkerJoinState before the long runs.
        StalkerJoinState.get(world()).markJoined(player().method_5667());
        // 12,000 ticks is 10 minutes with no ambient music; by 24,200 ticks, 20 minutes plus 200,
        // it has played exactly once.
        assertFalse(printed(run("tick 12000"), "music.ambient"));
        assertEquals(1, count(run("tick 12200"), "[sound] " + MOD + "music.ambient"));
    }

    @Test
    void hostileMobsLoadedWhileSanityIsFortyOrLessMayGetAHorrorName() {
        SanityState.get(world()).setSanity(player().method_5667(), 41);
        for (int i = 0; i < 1000; i++) run("summon minecraft:zombie 0.5 64 10.5");
        // At sanity 41, none of the 1,000 zombies is given a name.
        assertTrue(entities(class_1588.class).stream().noneMatch(class_1588::method_16914), "sanity 41");
        SanityState.get(world()).setSanity(player().method_5667(), 40);
        // At sanity 40, at least one of the 1,500 new zombies gets a name, and every named one
        // shows it.
        for (int i = 0; i < 1500; i++) run("summon minecraft:zombie 0.5 64 10.5");
        List<class_1588> named = entities(class_1588.class).stream().filter(class_1588::method_16914).toList();
        assertFalse(named.isEmpty());
        assertTrue(named.stream().allMatch(class_1588::isCustomNameVisible));
    }
}
