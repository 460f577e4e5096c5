/*
 * Drives the cursed altar with setblock, give, select and useblock lines, then checks offerings,
 * the ritual's completion, the altar's awakening, diary pages, the item group, the difficulty
 * change and the note file. Items are given into hotbar slots in order, and select changes which
 * slot the altar use takes from. Saved progress is checked by restarting on the same world folder.
 * The note tests look for .txt files in the world folder itself.
 */
package why.modid;

import com.google.gson.JsonParser;
import net.minecraft.class_1294;
import net.minecraft.class_1761;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import why.modid.entity.StalkerEntity;
import why.modid.item.DiaryPageItem;
import why.modid.item.ModItems;
import why.modid.world.RitualState;
import why.modid.world.SanityState;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RitualStoryTest extends GameTest {
    /**
     * The altar stands at 2 64 2, so effects centred on it appear at 2.5 on x and z.
     */
    private static final String ALTAR = "setblock 2 64 2 horror-mod-by-why:cursed_altar";
    private static final String USE_ALTAR = "useblock 2 64 2";

    /** Offers the four ingredients from hotbar slots 0-3 and returns what the last offering printed. */
    private List<String> offerAllFour() {
        // The four gives fill slots 0 to 3 in order; each useblock offers the selected slot, and
        // only the fourth offering's output is returned.
        run(ALTAR, "give horror-mod-by-why:ash", "give horror-mod-by-why:soul_tears", "give horror-mod-by-why:ancient_bone",
                "give horror-mod-by-why:cursed_candle", USE_ALTAR, "select 1", USE_ALTAR, "select 2", USE_ALTAR, "select 3");
        return run(USE_ALTAR);
    }

    private long pagesHeld() {
        // Counts the 36 inventory slots holding a diary page, whichever page it is.
        return IntStream.range(0, 36).filter(i -> player().method_31548().method_5438(i).method_7909() instanceof DiaryPageItem).count();
    }

    private List<Path> notes() throws IOException {
        // Closes the directory stream after listing; only the folder's top level is searched.
        try (var files = Files.list(worldFolder)) {
            return files.filter(p -> p.toString().endsWith(".txt")).toList();
        }
    }

    @Test
    void anIngredientIsOfferedOnceAndCounted() {
        // Two ash are given so that the refused second offering leaves one behind.
        run(ALTAR, "give horror-mod-by-why:ash 2");
        List<String> out = run(USE_ALTAR);
        assertTrue(out.containsAll(List.of("[chat] Принесено: Пепел", "[chat] Принесено ингредиентов: 1 / 4")), out::toString);
        assertTrue(printed(run(USE_ALTAR), "[chat] Этот ингредиент уже принесён."));
        assertEquals(1, player().method_31548().method_5438(0).getCount(), "one ash taken, the refused one kept");
    }

    @Test
    void theRitualsProgressSurvivesARestart() {
        run(ALTAR, "give horror-mod-by-why:ash", USE_ALTAR);
        restart();
        // After the restart the altar remembers ash, so only the soul tears in slot 1 count,
        // making 2 of 4.
        run(ALTAR, "give horror-mod-by-why:ash", "give horror-mod-by-why:soul_tears");
        assertTrue(printed(run(USE_ALTAR), "уже принесён"));
        run("select 1");
        assertTrue(printed(run(USE_ALTAR), "[chat] Принесено ингредиентов: 2 / 4"));
    }

    @Test
    void theFourthIngredientCompletesTheRitual() {
        List<String> out = offerAllFour();
        assertTrue(out.containsAll(List.of("[chat] Принесено ингредиентов: 4 / 4", "[chat] Ритуал Упокоения завершён...",
                "[chat] Открой дневник (кнопка B) и нажми ФИНАЛ.", "[packet] horror-mod-by-why:corruption CorruptionPayload[]",
                "[effect] +minecraft:darkness 200 0", "[advancement] horror-mod-by-why:ritual_complete")), out::toString);
        // Three particle bursts of 200, 150 and 100, the last one block lower.
        for (String particles : List.of(" x200 at 2.5 66 2.5", " x150 at 2.5 66 2.5", " x100 at 2.5 65 2.5")) {
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[particles]") && line.endsWith(particles)), particles);
        }
        assertEquals(5, out.stream().filter(line -> line.startsWith("[sound]")).count(), "the offering's, three at the altar, one at the player");
        assertTrue(RitualState.get(world()).isRitualComplete());
    }

    @Test
    void onlyPlayersWithin64BlocksShareTheRitualsDarkness() {
        class_3222 near = game.server().join("Near");
        class_3222 far = game.server().join("Far");
        // Distances are taken from the offering player at 0.5: Near is 63 blocks away and Far
        // exactly 64, so 64 itself is out of reach.
        near.method_5808(63.5, 64, 0.5, 0, 0);
        far.method_5808(64.5, 64, 0.5, 0, 0);
        List<String> out = offerAllFour();
        // Two corruption packets: one to the offering player and one to Near.
        assertEquals(2, out.stream().filter(line -> line.startsWith("[packet] horror-mod-by-why:corruption")).count(), out::toString);
        assertNotNull(near.method_6112(class_1294.field_38092));
        assertNull(far.method_6112(class_1294.field_38092));
    }

    @Test
    void anythingElseAwakensTheAltarOnceInThreeMinutes() {
        run(ALTAR);
        // An empty hand is not an ingredient, so the use awakens the altar: a page, a message and
        // a stalker.
        List<String> out = run(USE_ALTAR);
        assertTrue(printed(out, "[chat] Ты нашёл обрывок дневника: Страница дневника №"), out::toString);
        assertTrue(printed(out, "[chat] Ты пробудил древнее зло..."));
        assertEquals(1, pagesHeld());
        StalkerEntity stalker = entities(StalkerEntity.class).get(0);
        // The stalker stands within 3 blocks of the altar centre on each axis, at y 65, one above
        // the altar.
        assertTrue(Math.abs(stalker.method_23317() - 2.5) <= 3 && Math.abs(stalker.method_23321() - 2.5) <= 3 && stalker.method_23318() == 65,
                "the stalker appears by the altar");
        run("tick 100");
        out = run(USE_ALTAR);
        // Three minutes is 3600 ticks; after 100 ticks (5 s) there are 175 s left.
        assertTrue(out.contains("[actionbar] Алтарь пока молчит. Подожди ещё 175 сек."), out::toString);
        assertFalse(printed(out, "[spawn] horror-mod-by-why:stalker"));
        // 100 plus 3500 ticks reach the full 3600, so the altar wakes again.
        run("tick 3500");
        assertTrue(printed(run(USE_ALTAR), "[chat] Ты пробудил древнее зло..."), "3600 ticks after");
    }

    @Test
    void theAwakeningPageIsDroppedWhenTheInventoryIsFullAndNoneComesWhenAllAreHeld() {
        // 2304 bones is 36 stacks of 64, filling every slot, so the page has to be dropped.
        run(ALTAR, "give minecraft:bone 2304");
        List<String> out = run(USE_ALTAR);
        assertTrue(printed(out, "[drop] horror-mod-by-why:diary_page_"), out::toString);
        assertTrue(printed(out, "Ты нашёл обрывок дневника"));

        restart();
        run(ALTAR);
        // With all ten pages held, no page is given, but the altar still awakens.
        run(IntStream.rangeClosed(1, 10).mapToObj(i -> "give horror-mod-by-why:diary_page_" + i).toArray(String[]::new));
        out = run(USE_ALTAR);
        assertTrue(printed(out, "[chat] Ты пробудил древнее зло..."), out::toString);
        assertFalse(printed(out, "обрывок"));
        assertEquals(10, pagesHeld());
    }

    @Test
    void afterTheRitualTheAltarOnlyPointsToTheDiary() {
        RitualState.get(world()).setRitualComplete(true);
        run(ALTAR, "give horror-mod-by-why:ash");
        List<String> out = run(USE_ALTAR, "select 1", USE_ALTAR);
        String diary = "[chat] Ритуал завершён. Открой дневник (кнопка B) и нажми ФИНАЛ.";
        // Both uses print only the pointer to the diary, and the ash stays in slot 0.
        assertEquals(List.of(diary, diary), out);
        assertEquals(1, player().method_31548().method_5438(0).getCount());
    }

    @Test
    void aDiaryPageShowsItsTextAndThreePagesGrantAnAdvancement() throws IOException {
        String text;
        // The page text shown in chat must equal the en_us lang entry for page 3.
        try (var in = getClass().getResourceAsStream("/assets/horror-mod-by-why/lang/en_us.json")) {
            text = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("item.horror-mod-by-why.diary_page_3.text").getAsString();
        }
        List<String> out = run("give horror-mod-by-why:diary_page_3", "use");
        // The page's sound plays at the player's position at pitch 0.8.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[sound]") && line.endsWith(" at 0.5 64.5 0.5 volume 1 pitch 0.8")), out::toString);
        assertTrue(out.containsAll(List.of("[chat] === Кровавая страница ===", "[chat] " + text)), out::toString);
        assertFalse(printed(out, "collect_3_pages"));
        // With pages 3, 1 and 7 held, three pages are reached and the advancement is granted on
        // the next use.
        out = run("give horror-mod-by-why:diary_page_1", "give horror-mod-by-why:diary_page_7", "use");
        assertTrue(out.contains("[advancement] horror-mod-by-why:collect_3_pages"), out::toString);
    }

    @Test
    void theItemGroupListsThePagesTheIngredientsAndTheAltar() {
        class_1761 group = class_7923.field_44687.get(HorrorModBYWHY.id("main"));
        // The expected order: pages 1 to 10, the four ingredients, then the altar's block item.
        List<String> expected = new java.util.ArrayList<>(IntStream.rangeClosed(1, 10).mapToObj(i -> "diary_page_" + i).toList());
        expected.addAll(List.of("ash", "soul_tears", "ancient_bone", "cursed_candle", "cursed_altar"));
        assertEquals(expected.stream().map(path -> HorrorModBYWHY.MOD_ID + ":" + path).toList(),
                group.entries().stream().map(stack -> class_7923.field_41178.method_10221(stack.method_7909()).toString()).toList());
        assertEquals("Horror Mod by WHY", group.name().getString());
        assertSame(ModItems.CURSED_CANDLE, group.icon().method_7909());
    }

    @Test
    void anOfferingOnAPeacefulWorldMakesItEasy() {
        run("difficulty peaceful", ALTAR, "give horror-mod-by-why:ash", USE_ALTAR);
        // 41 ticks give the peaceful-to-easy switch time to happen after the offering.
        List<String> out = run("tick 41");
        assertTrue(out.containsAll(List.of("[difficulty] easy", "[actionbar] Спрятаться уже не выйдет.")), out::toString);
    }

    @Test
    void theDifficultyStaysWithoutAnOfferingOrOffPeaceful() {
        run("difficulty peaceful");
        assertFalse(printed(run("tick 41"), "[difficulty]"));
        // On hard, an offering leaves the difficulty unchanged.
        run("difficulty hard", ALTAR, "give horror-mod-by-why:ash", USE_ALTAR);
        assertFalse(printed(run("tick 41"), "[difficulty]"));
    }

    @Test
    void theNoteIsWrittenOnceTheRitualIsComplete() throws IOException {
        RitualState.get(world()).setRitualComplete(true);
        // Within 101 ticks of the ritual being complete, the note is written once.
        run("tick 101");
        assertEquals(1, notes().size());
        assertTrue(Files.readString(notes().get(0)).startsWith("Ты открыл эту папку не просто так."));
    }

    @Test
    void lowSanityWritesTheNoteButOnlyOncePerWorld() throws IOException {
        // Night with full sanity and no ritual writes nothing.
        run("time night", "tick 101");
        assertTrue(notes().isEmpty(), "full sanity and no ritual: no note");
        SanityState.get(world()).setSanity(player().method_5667(), 20);
        run("tick 101");
        assertEquals(1, notes().size());
        // The note is deleted, and after more ticks and a restart it is not written again: the
        // world remembers it was written.
        Files.delete(notes().get(0));
        run("tick 101");
        restart();
        run("tick 101");
        assertTrue(notes().isEmpty(), "not written again in this world");
    }
}
