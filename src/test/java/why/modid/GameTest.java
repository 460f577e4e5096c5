package why.modid;

import host.Console;
import host.Launcher;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import why.modid.world.StalkerJoinState;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Starts the mod as the launcher does, on a fresh world folder, and runs console lines. */
public abstract class GameTest {
    @TempDir
    protected Path worldFolder;
    protected Launcher game;
    private final List<String> output = new CopyOnWriteArrayList<>();
    private final Consumer<String> listener = output::add;

    @BeforeEach
    void startGame() {
        Console.listen(listener);
        game = new Launcher();
        game.start(worldFolder);
    }

    @AfterEach
    void stopGame() {
        if (game.server() != null) game.stop();
        Console.unlisten(listener);
    }

    /** Runs the lines and returns what the host printed meanwhile. */
    protected List<String> run(String... lines) {
        output.clear();
        for (String line : lines) game.run(line);
        return new ArrayList<>(output);
    }

    /** Restarts the server on the same world folder. */
    protected void restart() {
        game.stop();
        game.start(worldFolder);
    }

    protected class_3222 player() { return game.player(); }

    /** Keeps the ambient scares and the stalker's join event out of a test about something else. */
    protected void quiet() {
        run("/horrormod_config ambient off");
        StalkerJoinState.get(world()).markJoined(player().method_5667());
    }

    protected class_3218 world() { return game.player().method_51469(); }

    protected <T extends class_1297> List<T> entities(Class<T> type) {
        return world().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** What the host printed while the action ran (for host calls made outside a console line). */
    protected static List<String> printedWhile(Runnable action) {
        List<String> lines = new ArrayList<>();
        Consumer<String> listener = lines::add;
        Console.listen(listener);
        try {
            action.run();
        } finally {
            Console.unlisten(listener);
        }
        return lines;
    }

    protected static boolean printed(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text));
    }
}
