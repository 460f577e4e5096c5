/*
 * Runs the /horrormod_ commands through the console and checks their chat lines, return values and
 * effects on the world. readyForEnding meets both conditions the endings check: the ritual is set
 * complete in RitualState and pages 1 to 10 are given. The config tests write settings, restart on
 * the same world folder and read them back. The ending tests also check that the ritual flag is
 * cleared afterwards, which the next test in the same method relies on.
 */
package why.modid;

import net.minecraft.class_1294;
import org.junit.jupiter.api.Test;
import why.modid.entity.BurnedErdrikEntity;
import why.modid.entity.StalkerEntity;
import why.modid.world.RitualState;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FinaleCommandTest extends GameTest {
    /**
     * Builds one give line per page, both ends included; givePages(1, 3) gives diary_page_1,
     * diary_page_2 and diary_page_3.
     */
    private static String[] givePages(int from, int to) {
        return IntStream.rangeClosed(from, to).mapToObj(i -> "give horror-mod-by-why:diary_page_" + i).toArray(String[]::new);
    }

    private void readyForEnding() {
        RitualState.get(world()).setRitualComplete(true);
        run(givePages(1, 10));
    }

    /**
     * Keeps only chat lines, so two outputs can be compared without other printed lines.
     */
    private static List<String> chat(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("[chat]")).toList();
    }

    @Test
    void configPrintsTheSettings() {
        List<String> out = run("/horrormod_config");
        // The defaults: both scare kinds on and intensity at 100%.
        assertTrue(out.containsAll(List.of("[chat] Скримеры: вкл", "[chat] Фоновые испуги: вкл", "[chat] Частота: 100%")), out::toString);
        assertTrue(printed(out, "[chat] Команды: /horrormod_config jumpscares"));
        // The bare command and "status" must print the same chat lines.
        assertEquals(chat(out), chat(run("/horrormod_config status")));
    }

    @Test
    void configChangesSurviveARestart() {
        // "high" sets the intensity to 175%.
        List<String> out = run("/horrormod_config jumpscares off", "/horrormod_config ambient off", "/horrormod_config intensity high");
        assertTrue(out.containsAll(List.of("[chat] Скримеры выключены.", "[chat] Фоновые испуги выключены.", "[chat] Частота испугов: 175%")), out::toString);
        restart();
        out = run("/horrormod_config status");
        assertTrue(out.containsAll(List.of("[chat] Скримеры: выкл", "[chat] Фоновые испуги: выкл", "[chat] Частота: 175%")), out::toString);
    }

    @Test
    void aSavedIntensityOutOfRangeIsClamped() throws Exception {
        // The world folder is fresh, so the data folder has to be created before the file is
        // written into it.
        Files.createDirectories(worldFolder.resolve("data"));
        Files.writeString(worldFolder.resolve("data/horror_mod_fear_config.json"),
                "{\"JumpscaresEnabled\": true, \"AmbientScaresEnabled\": false, \"IntensityPercent\": 999}");
        restart();
        List<String> out = run("/horrormod_config");
        assertTrue(out.containsAll(List.of("[chat] Фоновые испуги: выкл", "[chat] Частота: 300%")), out::toString);
    }

    @Test
    void clearRemovesTheModsEffects() {
        // Puts a stalker 2 blocks away and hurts the player with it, which must apply nausea.
        run("summon horror-mod-by-why:stalker 2 64 2", "hurt 1 by horror-mod-by-why:stalker");
        assertTrue(player().method_6112(class_1294.field_5916) != null, "a stalker's hit gives nausea");
        List<String> out = run("/horrormod_clear");
        assertTrue(out.containsAll(List.of("[effect] -minecraft:nausea", "[effect] -minecraft:weakness", "[chat] Все эффекты мода сброшены.")), out::toString);
        // The state is checked directly as well, not only the printed lines.
        assertNull(player().method_6112(class_1294.field_5911));
    }

    @Test
    void endingsNeedTheRitualAndAllTenPagesUnlessCreative() {
        for (String ending : List.of("peace", "become", "ghost", "kill")) {
            List<String> out = run("/horrormod_" + ending);
            // Before the ritual each ending refuses and returns 0.
            assertTrue(out.containsAll(List.of("[chat] Ритуал ещё не завершён.", "[command] horrormod_" + ending + " -> 0")), out::toString);
        }
        RitualState.get(world()).setRitualComplete(true);
        // Nine pages are not enough: all ten must be held.
        run(givePages(1, 9));
        List<String> out = run("/horrormod_peace");
        assertTrue(out.containsAll(List.of("[chat] У тебя нет всех страниц дневника.", "[command] horrormod_peace -> 0")), out::toString);
        run("give horror-mod-by-why:diary_page_10");
        assertTrue(printed(run("/horrormod_become"), "horrormod_become -> 1"));

        // The become ending cleared the ritual flag, so after the restart the ritual is not
        // complete, and only creative mode lets ghost through.
        restart();
        assertFalse(RitualState.get(world()).isRitualComplete());
        run("gamemode creative");
        assertTrue(printed(run("/horrormod_ghost"), "horrormod_ghost -> 1"), "creative skips the ritual and the pages");
    }

    @Test
    void peaceRemovesEveryStalkerResetsTheRitualAndGrantsSoulPeace() {
        readyForEnding();
        // The second stalker is 3000 blocks away, so removal has to reach far stalkers too; both
        // are counted.
        run("summon horror-mod-by-why:stalker 5 64 5", "summon horror-mod-by-why:stalker 3000 64 -3000");
        List<String> out = run("/horrormod_peace");
        assertTrue(out.containsAll(List.of("[chat] Душа Эрдрика упокоена.", "[chat] Удалено Сталкеров: 2",
                "[advancement] horror-mod-by-why:soul_peace")), out::toString);
        assertTrue(entities(StalkerEntity.class).isEmpty());
        assertFalse(RitualState.get(world()).isRitualComplete());
    }

    @Test
    void becomeAndGhostGiveEndlessEffectsAndResetTheRitual() {
        readyForEnding();
        List<String> out = run("/horrormod_become");
        // 2147483647 is Integer.MAX_VALUE, which is why the effects are endless; the last number
        // of each line is the amplifier.
        assertTrue(out.containsAll(List.of("[effect] +minecraft:night_vision 2147483647 0", "[effect] +minecraft:resistance 2147483647 1",
                "[effect] +minecraft:speed 2147483647 1", "[chat] Ты занял место Эрдрика.")), out::toString);
        assertFalse(RitualState.get(world()).isRitualComplete());

        RitualState.get(world()).setRitualComplete(true);
        out = run("/horrormod_ghost");
        assertTrue(out.containsAll(List.of("[effect] +minecraft:invisibility 2147483647 0", "[effect] +minecraft:speed 2147483647 2",
                "[effect] +minecraft:water_breathing 2147483647 0", "[chat] Ты стал призраком...")), out::toString);
        // Ghost leaves the player at 6 health.
        assertEquals(6f, player().method_6032());
        assertFalse(RitualState.get(world()).isRitualComplete());
    }

    @Test
    void killSpawnsErdrikAheadOfThePlayerAndRefusesASecond() {
        readyForEnding();
        // Facing yaw 90 the spawn point is 15 blocks towards -x, at -14.5 in column -15; a block there raises the surface.
        run("tp 0.5 64 0.5 90 0", "setblock -15 64 0 minecraft:stone");
        List<String> out = run("/horrormod_kill");
        assertTrue(printed(out, "[spawn] horror-mod-by-why:burned_erdrik "), out::toString);
        // Spawned at y 65, on top of the stone placed at y 64.
        assertTrue(printed(out, " at -14.5 65 0.5"), out::toString);
        // The flames appear one block above the spawn point, and the roar plays at the player's
        // position.
        assertTrue(out.containsAll(List.of("[particles] minecraft:flame x100 at -14.5 66 0.5",
                "[sound] horror-mod-by-why:boss.roar at 0.5 64.5 0.5 volume 2 pitch 1")), out::toString);
        // While Erdrik lives, a second kill is refused with 0 and no new entity appears.
        out = run("/horrormod_kill");
        assertTrue(out.containsAll(List.of("[chat] Он уже здесь. Заверши бой.", "[command] horrormod_kill -> 0")), out::toString);
        assertEquals(1, entities(BurnedErdrikEntity.class).size());
    }

    @Test
    void bossNeedsOpAndSpawnsErdrikEveryTime() {
        // Without op the command is not available at all, so nothing spawns.
        assertTrue(printed(run("/horrormod_boss"), "[command] horrormod_boss -> Unknown or incomplete command"));
        assertTrue(entities(BurnedErdrikEntity.class).isEmpty());
        // Once op, every boss call spawns one more Erdrik, unlike kill.
        run("op", "/horrormod_boss", "/horrormod_boss");
        assertEquals(2, entities(BurnedErdrikEntity.class).size());
    }
}
