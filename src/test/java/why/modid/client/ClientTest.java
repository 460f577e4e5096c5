/*
 * Drives the client half of the mod inside the test host. The server side sends packets through
 * SanityNetwork or ServerPlayNetworking, printedWhile collects the host lines they produce, and
 * frame() renders one client frame whose pixels, drawn texts and textures the tests inspect.
 * Client state lives in statics such as ClientSanityData, ScreamerHandler and ChaseState, so
 * calmClient ends any chase and overlays and renders 250 frames before each test, and endChase
 * clears the HUD-hiding flag and the chase after it. Pixel checks read ARGB values from a frame
 * 427 pixels wide.
 */
package why.modid.client;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_332;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import why.modid.GameTest;
import why.modid.entity.StalkerEntity;
import why.modid.network.SanityNetwork;
import why.modid.network.ScreamerPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The client side: packets, HUD overlays, diary and ending screens, chase effects, renderers. */
class ClientTest extends GameTest {
    /**
     * Regex prefix for any screamer sound played at the player's position; callers append the
     * volume they expect.
     */
    private static final String SCREAMER_SOUND = "\\[sound] horror-mod-by-why:screamer\\.\\S+ at 0\\.5 64 0\\.5 volume ";
    /**
     * Regex prefix for the five sounds the near-stalker ambient effect may play; callers append
     * the volume.
     */
    private static final String AMBIENT_SOUND = "\\[sound] minecraft:sound_(38068|38062|14967|14564|38076) at 0\\.5 64 0\\.5 volume ";

    /** Ends what earlier tests left running in the client's statics: a chase, a screamer, overlays. */
    @BeforeEach
    void calmClient() {
        // Sending zero durations and a false chase state ends what an earlier test started. The
        // 250 frames then let a running screamer wind down before this test begins.
        SanityNetwork.sendChaseState(player(), false);
        SanityNetwork.sendHudGlitch(player(), 0);
        SanityNetwork.sendSkyCorruption(player(), 0);
        for (int i = 0; i < 250; i++) frame();
    }

    @AfterEach
    void endChase() {
        // Clears the HUD-hiding flag that sanityHudIsHiddenInCreativeSpectatorAndWithTheHudOff
        // sets to true, so later tests draw the HUD again.
        game.client().field_1690.field_1842 = false;
        SanityNetwork.sendChaseState(player(), false);
        run("tick");
    }

    private class_332 frame() { return game.client().render(); }

    /**
     * The unsigned shift keeps the alpha byte in the range 0 to 255, even for opaque pixels whose
     * int value is negative.
     */
    private static int alpha(class_332 frame, int x, int y) { return frame.image().getRGB(x, y) >>> 24; }

    private static boolean red(class_332 frame, int x, int y) {
        // A pixel counts as red when its green and blue bytes are both zero and its alpha is above
        // zero; the red byte itself is not checked.
        int c = frame.image().getRGB(x, y);
        return (c & 0xFFFF) == 0 && (c >>> 24) > 0;
    }

    private static long count(List<String> lines, String regex) {
        // String.matches must match the whole line, which is why callers end their regexes with
        // .*.
        return lines.stream().filter(line -> line.matches(regex)).count();
    }

    private static boolean drewScreamer(class_332 frame) {
        // Matches the eight screamer pictures by texture path.
        return frame.textures().stream().anyMatch(id -> id.getPath().matches("textures/gui/screamer_[1-8]\\.png"));
    }

    @Test
    void everyPacketGoesThroughItsCodecToItsReceiver() {
        // Every send happens inside printedWhile, so the packet lines and any sounds their
        // receivers play are all captured together.
        List<String> out = printedWhile(() -> {
            SanityNetwork.sendSanity(player(), 42);
            ServerPlayNetworking.send(player(), new ScreamerPayload(3, 1));
            SanityNetwork.sendCorruption(player());
            SanityNetwork.sendHudGlitch(player(), 7);
            SanityNetwork.sendSkyCorruption(player(), 9);
            SanityNetwork.sendChaseState(player(), true);
        });
        assertTrue(out.containsAll(List.of(
                "[packet] horror-mod-by-why:sanity SanityPayload[sanity=42]",
                "[packet] horror-mod-by-why:screamer ScreamerPayload[type=3, intensity=1]",
                "[packet] horror-mod-by-why:corruption CorruptionPayload[]",
                "[packet] horror-mod-by-why:hud_glitch HudGlitchPayload[durationTicks=7]",
                "[packet] horror-mod-by-why:sky_corruption SkyCorruptionPayload[durationTicks=9]",
                "[packet] horror-mod-by-why:chase_state ChaseStatePayload[active=true]")), out.toString());
        assertEquals(42, ClientSanityData.getSanity());
        assertTrue(ScreamerHandler.isActive());
        // A type-3 screamer may play either of these two sounds.
        assertTrue(printed(out, "[sound] horror-mod-by-why:screamer.jumpscare_4") || printed(out, "[sound] minecraft:sound_15203"),
                "type 3 plays from the water pool");
        assertTrue(ChaseState.isActive());
    }

    @Test
    void sanityHudDrawsBarAndValueAboveHotbar() {
        SanityNetwork.sendSanity(player(), 45);
        class_332 f = frame();
        assertTrue(f.texts().contains("45 / 100"), f.texts().toString());
        // The bar starts at 427 / 2 - 91 = 122, 49 px above the bottom; 45 fills 36 of its 80 px.
        assertEquals(0xFFFFAA00, f.image().getRGB(122, 192));
        assertEquals(0xFFFFAA00, f.image().getRGB(157, 192));
        assertEquals(0xFF000000, f.image().getRGB(158, 192));
    }

    @Test
    void sanityColourFollowsTheThresholds() {
        // Bands: above 60 green, 31 to 60 orange, 11 to 30 red, 10 and below dark red. Each pair
        // sets a value just inside a band edge, and each sanity value is sent and checked on its
        // own.
        Map<Integer, Integer> colours = Map.of(61, 0xFF44FF44, 60, 0xFFFFAA00, 31, 0xFFFFAA00,
                30, 0xFFFF4444, 11, 0xFFFF4444, 10, 0xFF880000);
        colours.forEach((sanity, colour) -> {
            SanityNetwork.sendSanity(player(), sanity);
            assertEquals(colour, frame().image().getRGB(122, 192), "sanity " + sanity);
        });
    }

    @Test
    void sanityHudIsHiddenInCreativeSpectatorAndWithTheHudOff() {
        SanityNetwork.sendSanity(player(), 100);
        assertTrue(frame().texts().contains("100 / 100"));
        for (String mode : List.of("creative", "spectator")) {
            run("gamemode " + mode);
            assertFalse(frame().texts().contains("100 / 100"), mode);
        }
        run("gamemode survival");
        // Setting this flag hides the HUD.
        game.client().field_1690.field_1842 = true;
        assertFalse(frame().texts().contains("100 / 100"), "HUD hidden");
    }

    @Test
    void screamerShowsPictureRedOverlayAndFrameWithASound() {
        // Type 0 at intensity 1 plays exactly one screamer sound, at volume 2.5.
        List<String> out = printedWhile(() -> ServerPlayNetworking.send(player(), new ScreamerPayload(0, 1)));
        assertEquals(1, count(out, SCREAMER_SOUND + "2\\.5 pitch .*"), out.toString());
        // A frame may be a plain red flash; ten in a row cannot all be.
        boolean pictured = false;
        for (int i = 0; i < 10 && !pictured; i++) {
            class_332 f = frame();
            if (!drewScreamer(f)) continue;
            pictured = true;
            // An opaque pixel near the left edge shows the black frame around the picture, and the
            // centre pixel shows the red overlay at alpha 0x60 or more.
            assertEquals(0xFF, alpha(f, 2, 120), "black frame");
            assertTrue(red(f, 213, 100) && alpha(f, 213, 100) >= 0x60, "red overlay");
        }
        assertTrue(pictured);
    }

    @Test
    void minorScreamerOnlyFlashesTheEdgesBriefly() {
        // Intensity 0 plays its one screamer sound at volume 1 and draws only the top and bottom
        // red bars.
        List<String> out = printedWhile(() -> ServerPlayNetworking.send(player(), new ScreamerPayload(0, 0)));
        assertEquals(1, count(out, SCREAMER_SOUND + "1 pitch .*"), out.toString());
        for (int i = 0; i < 10; i++) {
            class_332 f = frame();
            assertTrue(red(f, 213, 2) && red(f, 213, 237), "edge bars");
            // The pixel at x 15 must stay less than opaque, so no full-screen frame is drawn.
            assertTrue(alpha(f, 15, 120) < 0xFF, "no full-screen frame");
        }
        for (int i = 0; i < 10; i++) frame();
        // Ten checked frames plus ten more: by the 20th frame the minor hit is over and the top
        // bar is gone.
        assertFalse(ScreamerHandler.isActive(), "a minor hit lasts under 20 frames");
        assertEquals(0, alpha(frame(), 213, 2));
    }

    @Test
    void intenseScreamerComesBackASecondTime() {
        String loudSound = SCREAMER_SOUND + "2\\.5 pitch .*";
        assertEquals(1, count(printedWhile(() -> ServerPlayNetworking.send(player(), new ScreamerPayload(0, 2))), loudSound));
        // the frames on which a loud sound played, the first hit's being frame 0
        List<Integer> loud = new ArrayList<>(List.of(0));
        int frame = 0;
        while (ScreamerHandler.isActive()) {
            assertTrue(++frame < 200, "the screamer ends");
            // Records the index of every frame on which the loud sound played again.
            if (count(printedWhile(this::frame), loudSound) > 0) loud.add(frame);
        }
        // Alone, a major hit of N frames sounds again at its swap, N/2 rounded up, and ends N/2 rounded down after it.
        // The second hit, 14-33 frames in, sounds and starts a normal hit of 40-79 frames that never swaps.
        int last = loud.get(loud.size() - 1), before = loud.get(loud.size() - 2);
        // Whatever the random lengths, the normal hit after the last loud sound outlasts the gap
        // before it. For example, loud sounds at frames 0 and 20 and an end at frame 60 give 40 >
        // 20.
        assertTrue(frame - last > last - before, "loud sounds on frames " + loud + ", the end on " + frame);
    }

    @Test
    void skyAndHudOverlaysLastTheTicksTheirPacketsSayTheBorderItsFrames() {
        quiet();
        // five frames a tick: the overlays still last the ticks sent
        SanityNetwork.sendSkyCorruption(player(), 3);
        // A 3-tick sky overlay must cover 15 frames at five frames a tick, while the pixel at y
        // 220 in the bottom 60 pixels stays untouched.
        for (int i = 0; i < 15; i++) {
            class_332 f = frame();
            assertTrue(alpha(f, 213, 100) >= 0xE0, "sky darkened, frame " + i);
            assertEquals(0, alpha(f, 300, 220), "bottom 60 px left alone");
            // Ticks after every fifth frame, so the overlay's duration is counted in ticks rather
            // than frames.
            if (i % 5 == 4) run("tick");
        }
        assertEquals(0, alpha(frame(), 213, 100));

        // A 2-tick glitch spans 10 frames, with bars over the hotbar area.
        SanityNetwork.sendHudGlitch(player(), 2);
        for (int i = 0; i < 10; i++) {
            class_332 f = frame();
            assertTrue(alpha(f, 10, 205) >= 0xC0 && alpha(f, 213, 230) >= 0xC0, "bars over the hotbar, frame " + i);
            if (i % 5 == 4) run("tick");
        }
        assertEquals(0, alpha(frame(), 10, 205));

        // The corruption border is counted in frames: it covers all four edges for 160 frames and
        // is gone on the next one.
        SanityNetwork.sendCorruption(player());
        for (int i = 0; i < 160; i++) {
            class_332 f = frame();
            assertTrue(red(f, 5, 120) && red(f, 421, 120) && red(f, 213, 5) && red(f, 213, 235), "red border, frame " + i);
        }
        assertEquals(0, alpha(frame(), 5, 120));
    }

    @Test
    void diaryButtonOpensTheDiaryWithThePagesHeld() {
        run("give horror-mod-by-why:diary_page_1", "give horror-mod-by-why:diary_page_4");
        // The inventory screen lists a button numbered 3, which opens the diary.
        assertTrue(run("screen inventory").contains("[screen] Inventory [3]"));
        assertTrue(run("click 3").contains("[screen] Кровавые страницы Эрдрика [Закрыть]"));
        class_332 f = frame();
        assertTrue(f.texts().contains("Собрано: 2 / 10"), f.texts().toString());
        // With pages 1 and 4 held, 8 of the 10 slots show a question mark.
        assertEquals(8, f.texts().stream().filter("?"::equals).count());
        // The 5 x 2 grid starts at (117, 84), slots 40 px apart: pages 1 and 4 have green borders.
        assertEquals(0xFF00FF00, f.image().getRGB(117, 84));
        assertEquals(0xFF555555, f.image().getRGB(157, 84));
        assertEquals(0xFF00FF00, f.image().getRGB(237, 84));
        assertTrue(run("click Закрыть").contains("[screen] none"));
    }

    @Test
    void allTenPagesLeadToTheChoiceWhoseButtonsSendTheEndings() {
        for (int i = 1; i <= 9; i++) run("give horror-mod-by-why:diary_page_" + i);
        // With nine pages the diary screen has only its close button, and no final button.
        assertTrue(run("screen inventory", "click 3").contains("[screen] Кровавые страницы Эрдрика [Закрыть]"), "no ФИНАЛ with nine");
        run("give horror-mod-by-why:diary_page_10");
        Map<String, String> endings = Map.of("Упокоить душу", "horrormod_peace", "Занять его место", "horrormod_become",
                "Стать призраком", "horrormod_ghost", "Убить Эрдрика", "horrormod_kill");
        // For each ending the screens are reopened from the inventory, and clicking the choice
        // must run its command and close the screen.
        endings.forEach((label, command) -> {
            List<String> out = run("screen inventory", "click 3", "click ФИНАЛ");
            assertTrue(out.contains("[screen] Кровавые страницы Эрдрика [Закрыть] [ФИНАЛ]"), out.toString());
            assertTrue(out.contains("[screen] Выбор Эрдрика [Упокоить душу] [Занять его место] [Стать призраком] [Убить Эрдрика]"));
            out = run("click " + label);
            assertTrue(printed(out, "[command] " + command + " ->"), out.toString());
            assertEquals("[screen] none", out.get(out.size() - 1));
        });
    }

    @Test
    void chaseClosesThePauseScreenAndChangesTheTitle() {
        run("tick");
        SanityNetwork.sendChaseState(player(), true);
        // During a chase the pause screen opened here is closed within the same tick, with a
        // warning and a sound.
        List<String> out = run("screen pause", "tick");
        assertTrue(out.containsAll(List.of("[screen] none", "[actionbar] Отсюда не убежать в меню.")), out.toString());
        assertTrue(printed(out, "[sound] minecraft:sound_24064 at 0.5 64 0.5 volume 1 pitch 0.6"));
        assertTrue(printed(out, "[title] ") && !printed(out, "[title] Minecraft"), "a chase title");
        // The chase title stays the same for 30 ticks and changes by 70.
        assertFalse(printed(run("tick 30"), "[title]"), "no change within 30 ticks");
        assertTrue(printed(run("tick 40"), "[title]"), "a change within 70 ticks");
        SanityNetwork.sendChaseState(player(), false);
        // Ending the chase puts the default window title back.
        assertTrue(run("tick").contains("[title] Minecraft 1.21.11"));
    }

    @Test
    void pauseBlockingWarnsAtMostEvery40TicksAndOnlyForThePauseScreen() {
        run("tick 40");
        SanityNetwork.sendChaseState(player(), true);
        assertTrue(run("screen pause", "tick").contains("[actionbar] Отсюда не убежать в меню."));
        // After 38 more ticks the screen is still closed, but the warning and sound are held back;
        // one more tick reaches 40 and warns again.
        run("tick 38");
        List<String> out = run("screen pause", "tick");
        assertTrue(out.contains("[screen] none") && !printed(out, "[actionbar]") && !printed(out, "sound_24064"), out.toString());
        assertTrue(run("screen pause", "tick").contains("[actionbar] Отсюда не убежать в меню."), "40 ticks on");
        // Only the pause screen is closed; the inventory stays open.
        assertFalse(run("screen inventory", "tick").contains("[screen] none"), "other screens stay open");
        SanityNetwork.sendChaseState(player(), false);
        assertFalse(run("screen pause", "tick").contains("[screen] none"), "no chase, the pause screen stays");
    }

    @Test
    void nearStalkerPlaysAmbientSoundOnThePlayerQuieterFartherAway() {
        // Every 60 ticks the chance is 0.48 at 1 block, and 0.1 at 20, where the volume is its floor of 0.3.
        quiet();
        // Each pair is a distance in blocks and the volume regex expected at that distance.
        for (String[] c : new String[][] {{"1.5", "0\\.96"}, {"20.5", "0\\.3"}}) {
            // Calls method_31472 on every stalker, so only the newly summoned one is near.
            entities(StalkerEntity.class).forEach(StalkerEntity::method_31472);
            run("summon horror-mod-by-why:stalker 0.5 64 " + c[0] + " peripheral");
            List<String> out = new ArrayList<>();
            // Up to 150 batches of 60 ticks until an ambient sound plays; out keeps only the last
            // batch.
            for (int i = 0; i < 150 && count(out, AMBIENT_SOUND + ".*") == 0; i++) out = run("tick 60");
            assertEquals(1, count(out, AMBIENT_SOUND + c[1] + " pitch 1"), out.toString());
        }
    }

}
