package why.modid.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import org.junit.jupiter.api.BeforeEach;
import why.modid.GameTest;

import java.util.List;

/** Runs with background scares and screamers off, so that only the mob under test acts. */
abstract class MobTest extends GameTest {
    static final String MOD = "horror-mod-by-why:";

    @BeforeEach
    void quietWorld() {
        run("/horrormod_config ambient off", "/horrormod_config jumpscares off", "time night");
    }

    /** Summons a mod mob ("stalker 5.5 64 0.5 peripheral") and returns it. */
    <T extends class_1297> T summon(Class<T> type, String line) {
        run("summon " + MOD + line);
        List<T> all = entities(type);
        return all.get(all.size() - 1);
    }

    /** Lines printed that contain the text. */
    static long count(List<String> lines, String text) {
        return lines.stream().filter(line -> line.contains(text)).count();
    }

    boolean targetsPlayer(class_1308 mob) {
        return mob.method_5968() == player();
    }
}
