package why.modid;

import host.Console;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.fail;

/** Helpers for the tests of the jobs that run on the server tick and on chat. */
abstract class TickJobTest extends GameTest {
    /** Runs one tick at a time until a printed line contains the text; returns that tick's lines. */
    protected List<String> tickUntil(String text, int maxTicks) {
        for (int i = 0; i < maxTicks; i++) {
            List<String> lines = run("tick");
            if (printed(lines, text)) return lines;
        }
        return fail("no \"" + text + "\" in " + maxTicks + " ticks");
    }

    /** Server ticks since this server started. */
    protected int ticks() { return game.server().method_3780(); }

    protected UUID playerId() { return player().method_5667(); }

    /** The lines of a text pool the mod keeps in a constant, as the host prints them. */
    protected static List<String> texts(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            return Arrays.stream((String[]) f.get(null)).map(Console::strip).toList();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** True when one of the lines is "[tag] text" for a text of the pool. */
    protected static boolean printedOneOf(List<String> lines, String tag, List<String> pool) {
        return lines.stream().anyMatch(line -> pool.stream().anyMatch(t -> line.equals("[" + tag + "] " + t)));
    }
}
