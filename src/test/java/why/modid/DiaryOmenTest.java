/*
 * Drives a running game through console lines and checks when and where diary pages appear and
 * which omens fire. Omens are recognised by the exact lines the host prints: action bar and chat
 * texts, packet names, and a sound's volume. Message lists are read from OmenRegistry through the
 * texts helper, so the tests follow the lists rather than copies. Each test ticks in bounded loops
 * and fails once the bound runs out. Spawn positions are checked against where the player looks,
 * using angleFromLook.
 */
package why.modid;

import host.Console;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;
import why.modid.dread.OmenRegistry;
import why.modid.entity.ReflectionEntity;
import why.modid.entity.StalkerEntity;
import why.modid.item.ModItems;
import why.modid.world.DiaryPersistentState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Diary pages from DiarySpawner, and the omens of OmenRegistry run by OmenEngine. */
class DiaryOmenTest extends TickJobTest {
    /**
     * Matched against whole printed lines, so any change to these texts must be made here as well.
     */
    private static final String REFLECTION = "[actionbar] Что-то появилось рядом...";
    private static final String WEEPER = "[actionbar] Где-то плачет ребёнок...";
    private static final String SHADOW = "[actionbar] Что-то движется в темноте...";
    /**
     * Any one of these chat lines counts as the fake player omen.
     */
    private static final List<String> FAKE_PLAYERS = texts(OmenRegistry.class, "FAKE_PLAYER_MESSAGES");
    /**
     * The whisper omen may print from either list, so both are joined into one list for matching.
     */
    private static final List<String> WHISPERS = Stream.concat(texts(OmenRegistry.class, "SYSTEM_WHISPERS").stream(),
            texts(OmenRegistry.class, "GLITCH_WHISPERS").stream()).toList();

    /** A horror sound of the ambient omen: the only sound played at volume 0.6. */
    private static boolean ambientSound(List<String> lines) {
        // The trailing " pitch " stops a volume such as 0.65 from matching, so only exactly 0.6
        // counts.
        return lines.stream().anyMatch(line -> line.startsWith("[sound] ") && line.contains(" volume 0.6 pitch "));
    }

    /**
     * Asserts exactly one dropped item entity in the world, so a second or missing page fails the
     * test.
     */
    private class_1542 onlyItem() {
        List<class_1542> items = entities(class_1542.class);
        assertEquals(1, items.size());
        return items.get(0);
    }

    /** Degrees between where the player looks (yaw 0 faces +z) and where the entity stands. */
    private double angleFromLook(class_1297 entity) {
        // With yaw θ the look direction on the ground is (-sin θ, cos θ); the dot product with the
        // offset, divided by the offset's length, is the cosine of the angle between them.
        double yaw = Math.toRadians(player().method_36454());
        double dx = entity.method_23317() - player().method_23317();
        double dz = entity.method_23321() - player().method_23321();
        // acos gives 0 to 180 degrees, with 180 straight behind. Example: at yaw 90 the look
        // points to -x, and an entity 3 blocks towards +x gives (-1·3 + 0)/3 = -1, so 180. An
        // entity on the player's own column gives 0/0, NaN, and every later comparison with it is
        // false.
        return Math.toDegrees(Math.acos((-Math.sin(yaw) * dx + Math.cos(yaw) * dz) / Math.hypot(dx, dz)));
    }

    @Test
    void reflectionComesBehindThePlayerAndThePeripheralStalkerBesideTheGaze() {
        // far from 0, so the cast of the spawn column to whole blocks moves it by under a block
        for (String yaw : List.of("0", "90")) {
            // A fresh start for each yaw, so the first reflection seen belongs to that yaw.
            restart();
            run("tp 1000.5 64 1000.5 " + yaw + " 0");
            tickUntil(REFLECTION, 1_200);
            double angle = angleFromLook(entities(ReflectionEntity.class).get(0));
            // Above 125 degrees puts the reflection in the half behind the player, near the line
            // straight back.
            assertTrue(angle > 125, "behind within 45 degrees, at " + angle + " for yaw " + yaw);
        }
        // Ticks 10 at a time, at most 10,000 times (100,000 ticks), until a stalker tagged
        // "peripheral" exists.
        for (int i = 0; ; i++) {
            assertTrue(i < 10_000, "no peripheral stalker");
            run("tick 10");
            List<StalkerEntity> peripheral = entities(StalkerEntity.class).stream()
                    .filter(s -> s.method_5752().contains("peripheral")).toList();
            if (peripheral.isEmpty()) continue;
            double angle = angleFromLook(peripheral.get(0));
            // Between 50 and 90 degrees the stalker is ahead of the player's shoulder line but
            // away from the centre of the view.
            assertTrue(angle > 50 && angle < 90, "beside the gaze, at " + angle);
            break;
        }
    }

    @Test
    void diaryPagesComeOneAtATimeInOrderAndAreSaved() {
        // Turns off ambient scares and the join event, so only the page spawner adds items.
        quiet();
        assertTrue(run("tick 4800").contains("[actionbar] Ты чувствуешь, что где-то рядом есть что-то важное..."));
        class_1542 page = onlyItem();
        // Index 1 of DIARY_PAGES is the first page to come.
        assertSame(ModItems.DIARY_PAGES[1], page.stack().method_7909());
        // Horizontal distance from the player's start at 0.5, 0.5; the page must land in the ring
        // of about 30 to 80 blocks.
        double distance = Math.hypot(page.method_23317() - 0.5, page.method_23321() - 0.5);
        assertTrue(distance > 29 && distance < 81, "at " + distance);
        DiaryPersistentState state = DiaryPersistentState.get(world());
        // A zero cooldown makes the next spawn check happen within the 20 ticks run below.
        state.setCooldownTicks(0);
        run("tick 20");
        assertEquals(1, entities(class_1542.class).size(), "page 2 waits for page 1 to be held");
        // Teleports onto the page and ticks once so it is picked up into the empty slot 0.
        run("tp " + page.method_23317() + " " + page.method_23318() + " " + page.method_23321(), "tick");
        assertSame(ModItems.DIARY_PAGES[1], player().method_31548().method_5438(0).method_7909());
        state.setCooldownTicks(0);
        run("tick 20");
        assertSame(ModItems.DIARY_PAGES[2], onlyItem().stack().method_7909());
        // The set of spawned pages must come back from the saved world data after the restart.
        restart();
        assertEquals(Set.of(1, 2), DiaryPersistentState.get(world()).getSpawnedPages());
    }

    @Test
    void aPageOverALakeIsNotPutInACaveUnderIt() {
        quiet();
        // a lake over the whole ring of 30 to 80 blocks, with an air gap under its bed
        for (int x = -81; x <= 81; x++) {
            for (int z = -81; z <= 81; z++) {
                world().method_8501(new class_2338(x, 63, z), class_2246.WATER.method_9564());
                world().method_8501(new class_2338(x, 51, z), class_2246.field_10124.method_9564());
                world().method_8501(new class_2338(x, 50, z), class_2246.field_10124.method_9564());
            }
        }
        DiaryPersistentState.get(world()).setCooldownTicks(0);
        List<String> out = run("tick 20");
        // On failure, lists the printed lines naming minecraft:item to show where a page was put.
        assertTrue(entities(class_1542.class).isEmpty(), out.stream().filter(l -> l.contains("minecraft:item")).toList()::toString);
        // With no dry spot in the ring, the spawner must neither drop a page nor print the hint.
        assertFalse(out.contains("[actionbar] Ты чувствуешь, что где-то рядом есть что-то важное..."));
    }

    @Test
    void allTwelveOmensCome() {
        // Ten omens are found from printed lines and two from stalker tags, 12 in all.
        Set<String> omens = new HashSet<>();
        // the watcher and the peripheral stalker are told apart by their tags when they spawn
        Consumer<String> tags = line -> {
            if (line.startsWith("[spawn] horror-mod-by-why:stalker ")) {
                // The third space-separated field of a spawn line is the entity's UUID; the
                // stalker is looked up while the line is printed, inside the tick run.
                world().method_66347(UUID.fromString(line.split(" ")[2])).method_5752().stream()
                        .filter(Set.of("watcher", "peripheral")::contains).forEach(omens::add);
            }
        };
        Console.listen(tags);
        // High intensity and night, so the night-only omens such as the weeper and the shadow can
        // come too.
        run("/horrormod_config intensity high", "time night");
        // At most 800 runs of 500 ticks (400,000 ticks), ending early once all 12 are seen.
        for (int i = 0; i < 800 && omens.size() < 12; i++) {
            List<String> lines = run("tick 500");
            if (lines.contains(WEEPER)) omens.add("weeper");
            if (lines.contains(SHADOW)) omens.add("shadow");
            if (lines.contains(REFLECTION)) omens.add("reflection");
            if (lines.contains("[actionbar] Что-то изменилось в мире...")) omens.add("strange blocks");
            if (lines.contains("[chat] Ты нашёл что-то в своём кармане...")) omens.add("strange item");
            if (printedOneOf(lines, "chat", FAKE_PLAYERS)) omens.add("fake player");
            if (printed(lines, "[packet] horror-mod-by-why:sky_corruption ")) omens.add("sky");
            if (printed(lines, "[packet] horror-mod-by-why:hud_glitch ")) omens.add("hud");
            if (ambientSound(lines)) omens.add("ambient");
            if (printedOneOf(lines, "chat", WHISPERS)) omens.add("whisper");
        }
        // Removes the listener so it does not react to later tests' output.
        Console.unlisten(tags);
        assertEquals(12, omens.size(), omens.toString());
    }

    @Test
    void onlyWhispersAndAmbientSoundsPassTheDirectorAndSpawnsAtNightOnly() {
        // With both scare kinds off, only whispers and ambient sounds may still come.
        run("/horrormod_config ambient off", "/horrormod_config jumpscares off");
        for (int i = 0; ; i++) {
            // At most 400 runs of 600 ticks (240,000 ticks).
            assertTrue(i < 400, "no whisper nor ambient sound");
            List<String> lines = run("tick 600");
            // with ambient scares on, the reflection would come on the first check
            assertFalse(lines.contains(REFLECTION), "ambient scares off");
            if (printedOneOf(lines, "chat", WHISPERS) || ambientSound(lines)) break;
        }
        // Time 1000 is daytime, when the reflection may come but the weeper and the shadow must
        // not.
        run("/horrormod_config ambient on", "time 1000");
        List<String> lines = run("tick 1200");
        assertTrue(lines.contains(REFLECTION));
        assertFalse(lines.contains(WEEPER) || lines.contains(SHADOW), "only at night");
        // At night each of the two must come within 3,000 ticks.
        run("time night");
        tickUntil(WEEPER, 3_000);
        tickUntil(SHADOW, 3_000);
    }
}
