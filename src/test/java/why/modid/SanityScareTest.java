/*
 * Checks sanity, whispers, world corruption and sleep hallucinations by ticking the game and
 * counting printed lines. Sanity is read and set through SanityState for the player, and sanity
 * packets are counted to see how often it is updated. Whisper tiers are matched against
 * WhisperHandler's lists, chosen by how many different diary pages are held. Sleep tests check the
 * 60-tick rhythm of SleepHallucinationHandler's lines, and that it restarts after waking.
 */
package why.modid;

import org.junit.jupiter.api.Test;
import why.modid.world.SanityState;
import why.modid.world.SleepHallucinationHandler;
import why.modid.world.WhisperHandler;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Sanity, whispers, world corruption and sleep hallucinations. */
class SanityScareTest extends TickJobTest {
    /**
     * Each must match an action bar line exactly.
     */
    private static final List<String> HALLUCINATIONS =
            List.of("Ты не один...", "Он смотрит на тебя.", "Беги.", "Он уже здесь.", "Я чувствую твой страх...");

    private int sanity() { return SanityState.get(world()).getSanity(playerId()); }

    private static long count(List<String> lines, String prefix) {
        return lines.stream().filter(line -> line.startsWith(prefix)).count();
    }

    @Test
    void sanityFallsInTheDarkAtNightNearAStalkerAndIsSaved() {
        // Ambient scares off, night, and a stalker 3 blocks away.
        run("/horrormod_config ambient off", "time night", "summon horror-mod-by-why:stalker 3.5 64 0.5");
        List<String> lines = run("tick 300");
        // 15 passes: dark and night take 1 each at the 15th, the stalker 2 at the 10th
        assertEquals(96, sanity());
        // 15 sanity packets in 300 ticks is one every 20 ticks.
        assertEquals(15, count(lines, "[packet] horror-mod-by-why:sanity "));
        assertTrue(lines.contains("[packet] horror-mod-by-why:sanity SanityPayload[sanity=96]"));
        restart();
        assertEquals(96, sanity());
    }

    @Test
    void daylightRaisesSanityTo100AtMostAndLowSanityHallucinates() {
        run("/horrormod_config ambient off");
        // In daylight at full sanity each of the 5 passes in 100 ticks still sends 100, so it
        // never goes above 100.
        assertEquals(5, count(run("tick 100"), "[packet] horror-mod-by-why:sanity SanityPayload[sanity=100]"));
        SanityState.get(world()).setSanity(playerId(), 10);
        List<String> lines = run("tick 200");
        // From 10, daylight raises sanity to 14 over 200 ticks, and low sanity brings exactly one
        // hallucination line.
        assertEquals(14, sanity());
        assertEquals(1, lines.stream().filter(line -> HALLUCINATIONS.stream().anyMatch(h -> line.equals("[actionbar] " + h))).count());
        run("gamemode creative");
        lines = run("tick 200");
        // In creative mode sanity does not change and no sanity packets are sent.
        assertEquals(14, sanity());
        assertFalse(printed(lines, "horror-mod-by-why:sanity"), "a creative player is left alone");
    }

    @Test
    void stalkerWithin16BringsAWhisper() {
        // The stalker is 5 blocks from the player, inside 16.
        run("/horrormod_config ambient off", "summon horror-mod-by-why:stalker 5.5 64 0.5");
        assertTrue(printedOneOf(run("tick 200"), "actionbar", texts(WhisperHandler.class, "WHISPERS_EARLY")));
    }

    @Test
    void whisperNeedsTheStalkerWithin16AndFollowsTheDistinctPagesHeld() {
        List<String> early = texts(WhisperHandler.class, "WHISPERS_EARLY");
        run("/horrormod_config ambient off", "summon horror-mod-by-why:stalker 20.5 64 0.5");
        // At 20 blocks there is no whisper.
        assertFalse(printedOneOf(run("tick 200"), "actionbar", early));
        // The teleport brings the player to 10 blocks from the stalker.
        run("tp 10.5 64 0.5");
        for (int page = 1; page <= 4; page++) run("give horror-mod-by-why:diary_page_" + page);
        // A second copy of page 4 leaves four different pages held, which chooses the middle list.
        run("give horror-mod-by-why:diary_page_4");
        assertTrue(printedOneOf(run("tick 200"), "actionbar", texts(WhisperHandler.class, "WHISPERS_MID")));
        // Five different pages move to the late list, and seven to the final one.
        run("give horror-mod-by-why:diary_page_5");
        assertTrue(printedOneOf(run("tick 200"), "actionbar", texts(WhisperHandler.class, "WHISPERS_LATE")));
        run("give horror-mod-by-why:diary_page_6", "give horror-mod-by-why:diary_page_7");
        assertTrue(printedOneOf(run("tick 200"), "actionbar", texts(WhisperHandler.class, "WHISPERS_FINAL")));
    }

    @Test
    void corruptionBurstLasts100To200Ticks() {
        // Waits up to 240,000 ticks for the first corruption.
        List<String> lines = tickUntil("[packet] horror-mod-by-why:corruption", 240_000);
        assertTrue(lines.contains("[actionbar] Что-то не так..."));
        assertTrue(printed(lines, "[particles] minecraft:particle_46763 x100 "));
        long bursts = count(run("tick 250"), "[particles] minecraft:particle_46763 x5 ");
        // one every fifth tick while it lasts, 20 * (5..10) ticks
        assertTrue(bursts >= 19 && bursts <= 39 && (bursts + 1) % 4 == 0, bursts + " bursts");
    }

    @Test
    void sleeperGetsALineEvery60TicksUntilWoken() {
        // Quiet first, so only sleep lines are printed.
        quiet();
        List<String> messages = texts(SleepHallucinationHandler.class, "SLEEP_MESSAGES");
        run("sleep");
        for (int round = 0; ; round++) {
            assertTrue(round < 100, "never woken");
            // Nothing for 59 ticks, then a line on the 60th.
            assertFalse(printedOneOf(run("tick 59"), "actionbar", messages));
            List<String> lines = run("tick");
            assertTrue(printedOneOf(lines, "actionbar", messages));
            if (lines.contains("[chat] Ты проснулся в холодном поту...")) break;
        }
        // The loop ends on the waking message, after which the player is no longer asleep and no
        // more lines come.
        assertFalse(player().method_6113());
        assertFalse(printedOneOf(run("tick 120"), "actionbar", messages));
    }

    @Test
    void sleepCountsFromZeroAfterWaking() {
        quiet();
        List<String> messages = texts(SleepHallucinationHandler.class, "SLEEP_MESSAGES");
        // 50 ticks of sleep, then waking: on sleeping again the count starts from zero, so the
        // first line comes after 60 more ticks, not 10.
        run("sleep", "tick 50", "wake", "tick", "sleep");
        assertFalse(printedOneOf(run("tick 59"), "actionbar", messages));
        assertTrue(printedOneOf(run("tick"), "actionbar", messages));
    }
}
