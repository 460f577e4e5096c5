package why.modid;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Random and context screamers, through FearDirector and /horrormod_config. */
class ScreamerTest extends TickJobTest {
    /** The random screamer's own mark: the screamer packet comes with nausea. */
    private static final String RANDOM_SCREAMER = "[effect] +minecraft:nausea 60 0";
    private static final Pattern CONTEXT_TYPE = Pattern.compile("^\\[packet] horror-mod-by-why:screamer ScreamerPayload\\[type=([1-7]),");

    /** Switches jumpscares on when both players' screamers are due: the first comes at once, the other after the gap. */
    private int gapBetweenTwoDueScreamers() {
        run("/horrormod_config jumpscares on");
        assertTrue(run("tick").contains(RANDOM_SCREAMER));
        int first = ticks();
        tickUntil(RANDOM_SCREAMER, 1_000);
        return ticks() - first;
    }

    @Test
    void randomScreamersWaitForTheGapTheIntensitySets() {
        game.server().join("Other");
        run("/horrormod_config ambient off", "/horrormod_config jumpscares off");
        // each player's first screamer is due within 9600 ticks
        assertFalse(run("tick 9600").contains(RANDOM_SCREAMER), "jumpscares off");
        run("/horrormod_config intensity high");
        assertEquals(137, gapBetweenTwoDueScreamers());
        // the next ones are due within 14400 ticks
        run("/horrormod_config jumpscares off", "tick 14400", "/horrormod_config intensity low");
        assertEquals(480, gapBetweenTwoDueScreamers());
    }

    /** Does the lines before each check (every 100 ticks) until context screamers of all the wanted types came. */
    private Set<Integer> contextScreamers(Set<Integer> wanted, String... before) {
        Set<Integer> types = new TreeSet<>();
        for (int check = 0; check < 1_000 && !types.containsAll(wanted); check++) {
            run("tick " + (99 - ticks() % 100));
            run(before);
            for (String line : run("tick")) {
                Matcher m = CONTEXT_TYPE.matcher(line);
                if (m.find()) types.add(Integer.parseInt(m.group(1)));
            }
        }
        return types;
    }

    @Test
    void contextScreamersCarryTheTypeOfTheirCondition() {
        quiet();
        // deep in a cave, in water, asleep, hurt below half health and looking at an ore
        run("/horrormod_config intensity high", "setblock 0 10 0 minecraft:water", "setblock 0 11 0 minecraft:water",
                "setblock 0 11 1 minecraft:ore_10442", "tp 0.5 10 0.5", "hurt 11");
        assertEquals(Set.of(1, 3, 4, 5, 6, 7), contextScreamers(Set.of(1, 3, 4, 5, 6, 7), "sleep", "hurt 0.001"));
        run("tp 0.5 64 0.5", "wake", "time night");
        assertEquals(Set.of(2), contextScreamers(Set.of(2)));
    }
}
