/*
 * Exercises the stalker's server-side events through the host inherited from TickJobTest. Commands
 * go in through run, the host prints tagged lines back, and each test asserts on those lines, on
 * the tick counter from ticks() and on the live StalkerEntity objects. Timed tests advance the
 * server with tickUntil and check the gaps between phases in ticks; 2,400 ticks stand for the 2
 * minutes in the first test's name. The chat tests match the replies against text pools read by
 * reflection from the StalkerChatHandler and WatchingChatHandler constants.
 */
package why.modid;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import org.junit.jupiter.api.Test;
import why.modid.entity.StalkerEntity;
import why.modid.world.StalkerChatHandler;
import why.modid.world.StalkerJoinHandler;
import why.modid.world.WatchingChatHandler;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The stalker's join event, the look screamer, the watch-hunt-fade phases and the chat replies. */
class StalkerEventTest extends TickJobTest {
    /**
     * Action-bar line that marks the look screamer firing; lines are compared to it whole.
     */
    private static final String SEEN = "[actionbar] Он заметил твой взгляд...";
    private static final String JOINED = "[chat] Stalker joined the game";

    @Test
    void stalkerJoinsOnceBetween2And8MinutesIn() {
        // looking down, so the look screamer leaves the new stalker alone
        run("/horrormod_config ambient off", "tp 0.5 64 0.5 0 90");
        // 8 minutes is 9,600 ticks; the extra 100 ticks leave room for the join to land on the
        // last allowed tick.
        List<String> lines = tickUntil(JOINED, 9_700);
        // 2 minutes is 2,400 ticks, the earliest the join may come.
        assertTrue(ticks() >= 2_400, "at " + ticks());
        assertTrue(printed(lines, "[packet] horror-mod-by-why:screamer "));
        assertTrue(printedOneOf(lines, "chat", texts(StalkerJoinHandler.class, "JOIN_MESSAGES")));
        assertTrue(printed(lines, "[tablist] +Stalker 00000000-0000-0000-0000-000000000001 "));
        assertTrue(lines.contains("[sound] minecraft:sound_14967 at 0.5 64.5 0.5 volume 1 pitch 0.5"));
        assertTrue(lines.contains("[advancement] horror-mod-by-why:first_meeting"));
        // get(0) relies on the joined stalker being the only one: ambient scares are off and
        // nothing else was summoned.
        StalkerEntity stalker = entities(StalkerEntity.class).get(0);
        assertTrue(stalker.method_5752().contains("joined_stalker"));
        // Distance in the plane from the player's 0.5, 0.5, taken from the values of method_23317
        // and method_23321. The join must place the stalker strictly between 14 and 26 blocks
        // away.
        double distance = Math.hypot(stalker.method_23317() - 0.5, stalker.method_23321() - 0.5);
        assertTrue(distance > 14 && distance < 26, "at " + distance);
        // A restart followed by another 9,700 ticks with no join line shows the join is stored in
        // the saved world and not only in memory.
        restart();
        assertFalse(printed(run("tick 9700"), JOINED), "the join is saved with the world");
    }

    @Test
    void lookingAtAWatcherBringsAScreamerAndRemovesIt() {
        // The watcher stands 12 blocks straight ahead, so the very first tick sees it, screams,
        // and removes it.
        run("/horrormod_config ambient off", "summon horror-mod-by-why:stalker 0.5 64 12.5 watcher");
        List<String> lines = run("tick");
        assertTrue(printed(lines, "[packet] horror-mod-by-why:screamer "));
        assertTrue(lines.contains(SEEN));
        assertTrue(printed(lines, "[remove] horror-mod-by-why:stalker "));
        assertTrue(entities(StalkerEntity.class).isEmpty());
    }

    @Test
    void onlyATaggedStalkerInViewWithin64IsSeen() {
        quiet();
        // Three stalkers that must all go unseen: 13 blocks behind the player, 70 blocks ahead
        // (past the 64-block reach), and one in view but without a tag.
        run("summon horror-mod-by-why:stalker 0.5 64 -12.5 watcher", "summon horror-mod-by-why:stalker 0.5 64 70.5 watcher",
                "summon horror-mod-by-why:stalker 3.5 64 12.5");
        assertFalse(run("tick 5").contains(SEEN), "behind, too far, untagged");
        run("summon horror-mod-by-why:stalker 0.5 64 12.5 joined_stalker");
        assertTrue(run("tick").contains(SEEN));
        // Four were summoned and only the seen joined_stalker was removed, which leaves 3.
        assertEquals(3, entities(StalkerEntity.class).size());
        run("gamemode creative", "summon horror-mod-by-why:stalker 0.5 64 12.5 watcher");
        assertFalse(run("tick").contains(SEEN), "a creative player is left alone");
    }

    @Test
    void untaggedStalkerWatchesThenHuntsThenFadesAndHoldsOffTheJoin() {
        // Pitch 90 looks straight down, so the look screamer ignores the untagged stalker while
        // the test times its watch, hunt and fade phases.
        run("/horrormod_config ambient off", "tp 0.5 64 0.5 0 90", "summon horror-mod-by-why:stalker 0.5 64 10.5", "tick 5");
        StalkerEntity stalker = entities(StalkerEntity.class).get(0);
        assertTrue(stalker.isAiDisabled());
        // With the stalker at z 10.5 turned towards the player at z 0.5, method_36454 reads -180,
        // give or take 0.01.
        assertEquals(-180, stalker.method_36454(), 0.01, "faces the player");
        int claimed = ticks();
        assertTrue(tickUntil("ChaseStatePayload[active=true]", 700).contains("[actionbar] Он начал охоту."));
        int hunting = ticks();
        // The watch phase, counted from the tick after the first 5, must last at least 299 and
        // under 599 ticks before the hunt starts.
        assertTrue(hunting - claimed >= 299 && hunting - claimed < 599, "watched " + (hunting - claimed));
        assertFalse(stalker.isAiDisabled());
        // The fade is the active=false chase packet arriving together with the removal of this
        // same stalker, matched by its method_5667 id.
        assertTrue(tickUntil("ChaseStatePayload[active=false]", 1_900).contains("[remove] horror-mod-by-why:stalker " + stalker.method_5667()));
        int faded = ticks();
        // The hunt lasts at least 1,200 ticks and under 1,800.
        assertTrue(faded - hunting >= 1_200 && faded - hunting < 1_800, "hunted " + (faded - hunting));
        tickUntil(JOINED, 34_000);
        // After a fade the join is held off for at least 12,000 ticks; the 34,000-tick cap leaves
        // room for the join's own random delay on top.
        assertTrue(ticks() - faded >= 12_000, "joined " + (ticks() - faded) + " ticks after");
    }

    @Test
    void phaseEndsAtOnceForAStalkerFarAwayKilledOrWhoseTargetDies() {
        quiet();
        // At 100 blocks the stalker is removed within 5 ticks and never sends a chase_state
        // packet.
        run("summon horror-mod-by-why:stalker 100.5 64 0.5");
        List<String> lines = run("tick 5");
        assertTrue(printed(lines, "[remove] horror-mod-by-why:stalker "));
        assertFalse(printed(lines, "chase_state"));
        // An attack of 1,000 during the watch phase leaves the stalker alive, so the count stays
        // at 1.
        run("summon horror-mod-by-why:stalker 0.5 64 10.5", "tick 5", "attack horror-mod-by-why:stalker 1000");
        assertEquals(1, entities(StalkerEntity.class).size(), "unhurt while watching");
        tickUntil("ChaseStatePayload[active=true]", 700);
        run("attack horror-mod-by-why:stalker 1000");
        assertTrue(printed(run("tick"), "ChaseStatePayload[active=false]"));
        run("summon horror-mod-by-why:stalker 0.5 64 10.5");
        tickUntil("ChaseStatePayload[active=true]", 700);
        // Killing the player during the hunt also ends the chase, and no stalker is left.
        run("hurt 100");
        assertTrue(printed(run("tick"), "ChaseStatePayload[active=false]"));
        assertTrue(entities(StalkerEntity.class).isEmpty());
        // After respawning, the pause screen is no longer closed, as it would be during a chase.
        assertFalse(run("respawn", "screen pause", "tick").contains("[screen] none"), "the chase is over, the pause screen stays");
    }

    @Test
    void nearStalkerAnswersChatWithASound() {
        quiet();
        // Counts the tick listeners before the reply, so that the final assertion can show the
        // delayed reply leaves the count unchanged.
        int listeners = ServerTickEvents.END_SERVER_TICK.listeners().size();
        run("summon horror-mod-by-why:stalker 5.5 64 0.5", "say сталкер");
        // No reply within the first 19 ticks; by tick 59 the reply and its sound have come.
        assertFalse(printed(run("tick 19"), "<Stalker>"));
        List<String> lines = run("tick 40");
        assertTrue(printedOneOf(lines, "chat", texts(StalkerChatHandler.class, "RESPONSES_TO_NAME")));
        assertTrue(lines.contains("[sound] minecraft:sound_38062 at 0.5 64.5 0.5 volume 0.7 pitch 0.6"));
        assertEquals(listeners, ServerTickEvents.END_SERVER_TICK.listeners().size(), "the reply leaves no tick listener behind");
    }

    @Test
    void replyFollowsTheKeywordGroupIsWhisperedWithNoStalkerNearAndWaits5Seconds() {
        List<String> whispers = texts(StalkerChatHandler.class, "WHISPER_GENERIC");
        // Each message is paired with the suffix of the RESPONSES_TO_ pool it must draw from; the
        // name alone falls to NAME.
        String[][] cases = {{"stalker fuck", "PROFANITY"}, {"stalker idiot", "INSULT"}, {"stalker please", "PLEA"},
                {"stalker spare me", "LIFE"}, {"stalker who are you", "QUESTION"}, {"stalker go away", "THREAT"},
                {"stalker family", "FAMILY"}, {"stalker", "NAME"}};
        quiet();
        for (String[] c : cases) {
            // A restart before each case clears the 5-second reply gate left by the previous case.
            restart();
            run("say " + c[0]);
            List<String> lines = run("tick 60");
            assertTrue(printedOneOf(lines, "chat", texts(StalkerChatHandler.class, "RESPONSES_TO_" + c[1])), c[0]);
            // No stalker is near, so each reply also comes with a generic whisper on the action
            // bar.
            assertTrue(printedOneOf(lines, "actionbar", whispers));
        }
        run("say stalker");
        // This runs on the same server within 5 seconds of the last reply, so the gate holds it
        // back.
        assertFalse(printedOneOf(run("tick 60"), "actionbar", whispers), "one reply per 5 s");
        restart();
        // without the name a message is answered 2 times in 5: the first answer blocks the rest
        for (int i = 0; i < 40; i++) run("say hello");
        assertTrue(printedOneOf(run("tick 60"), "chat", texts(StalkerChatHandler.class, "RESPONSES_GENERIC")));
    }

    @Test
    void fifthProfanityInARowGetsTheShout() throws InterruptedException {
        List<String> profanity = texts(StalkerChatHandler.class, "RESPONSES_TO_PROFANITY");
        quiet();
        for (int i = 1; i <= 5; i++) {
            // The gate counts in real time, not ticks, so the thread sleeps just past 5 seconds
            // between messages.
            if (i > 1) Thread.sleep(5_001);
            run("say stalker shit");
            List<String> lines = run("tick 60");
            // Only the fifth profanity in a row gets the fixed shout, and it replaces the usual
            // profanity reply.
            assertEquals(i == 5, lines.contains("[chat] <Stalker> ЗАТКНИСЬ. Я ИДУ ЗА ТОБОЙ."), "message " + i);
            assertEquals(i < 5, printedOneOf(lines, "chat", profanity), "message " + i);
        }
    }

    @Test
    void watchingReplyComesOnlyWithAmbientScaresOn() {
        List<String> replies = texts(WatchingChatHandler.class, "REPLIES");
        run("/horrormod_config ambient off");
        // 2,000 tries with ambient scares off must never bring a watching reply.
        for (int i = 0; i < 2_000; i++) assertFalse(printedOneOf(run("say hi"), "chat", replies));
        run("/horrormod_config ambient on");
        // With ambient scares on, a reply must come within 2,000 tries.
        for (int i = 0; !printedOneOf(run("say hi"), "chat", replies); i++) assertTrue(i < 2_000);
    }
}
