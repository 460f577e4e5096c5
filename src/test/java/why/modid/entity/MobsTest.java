/*
 * Checks four of the mod's mobs through console lines: each test summons them at set distances
 * along x or z from the player, who stands near x 0.5, advances time with tick lines and matches
 * what the host prints. It also checks the player's health and fire ticks and the ritual's
 * ingredient count. MobTest's setup turns ambient scares and jumpscares off and sets night first,
 * so every sound, effect and spawn seen comes from the summoned mobs.
 */
package why.modid.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1802;
import org.junit.jupiter.api.Test;
import why.modid.world.RitualState;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The weeper, the shadow, the reflection and Burned Erdrik. */
class MobsTest extends MobTest {
    @Test
    void weeperCriesEveryHundredTicksAndVanishesByDay() {
        // Five blocks from the player, inside both the eight-block fright range and the
        // twenty-block hearing range that the next test separates.
        summon(WeeperEntity.class, "weeper 5.5 64 0.5");
        List<String> out = run("tick 1");
        assertTrue(printed(out, "[sound] " + MOD + "weeper.cry at 0.5 64.5 0.5"));
        assertTrue(printed(out, "[effect] +minecraft:slowness 60 1") && printed(out, "[effect] +minecraft:nausea 80 0"));
        assertTrue(printed(out, "[actionbar] Ты слышишь детский плач..."));
        assertEquals(19, player().method_6032());
        // The first cry came on tick 1; ticks 2 to 100 stay silent and tick 101 cries again, a
        // period of 100 ticks.
        assertFalse(printed(run("tick 99"), "weeper.cry"));
        assertTrue(printed(run("tick 1"), "weeper.cry"));
        out = run("time day", "tick 100");
        assertTrue(printed(out, "[particles] minecraft:large_smoke x30 at 5.5 65 0.5") && printed(out, "[remove] " + MOD + "weeper"));
        assertTrue(entities(WeeperEntity.class).isEmpty());
    }

    @Test
    void weeperOnlyFrightensWithinEightAndIsHeardWithinTwenty() {
        summon(WeeperEntity.class, "weeper 15.5 64 0.5");
        List<String> out = run("tick 1");
        assertTrue(printed(out, "weeper.cry"));
        assertFalse(printed(out, "[effect] +minecraft:slowness") || printed(out, "[actionbar] Ты слышишь детский плач..."));
        summon(WeeperEntity.class, "weeper 25.5 64 0.5");
        // The weeper at 15.5 cried on the last tick and is not due for 100 more, so a cry on this
        // tick could only come from the new one 25 blocks off.
        assertFalse(printed(run("tick 1"), "weeper.cry"));
        summon(WeeperEntity.class, "weeper 3.5 64 0.5");
        assertFalse(printed(run("gamemode creative", "tick 1"), "weeper.cry"), "not for a creative player");
        assertEquals(20, player().method_6032());
    }

    @Test
    void shadowTouchesPlayersWithinThreeEveryFortyTicksAndVanishesByDay() {
        summon(ShadowEntity.class, "shadow 3.5 64 0.5");
        summon(ShadowEntity.class, "shadow 4.5 64 0.5");
        assertFalse(printed(run("tick 39"), "[effect] +minecraft:blindness"));
        List<String> out = run("tick 1");
        // The shadow at 3.5 is exactly 3 blocks away and touches; the one at 4.5 is 4 away and
        // does not, so the three-block range includes 3.
        assertEquals(1, count(out, "[effect] +minecraft:blindness 60 0"), "only the shadow 3 blocks off");
        assertEquals(1, count(out, "[effect] +minecraft:nausea 100 1"));
        assertTrue(printed(out, "[actionbar] Тень касается тебя..."));
        run("time day", "tick 1");
        assertTrue(entities(ShadowEntity.class).isEmpty());
    }

    @Test
    void shadowVanishesInLightAboveFourOrUnderARoofByDay() {
        summon(ShadowEntity.class, "shadow 20.5 64 0.5");
        summon(ShadowEntity.class, "shadow 40.5 64 0.5");
        // a torch (14) nine blocks off gives 5, the night sky 4
        List<String> out = run("setblock 20 64 9 minecraft:torch", "setblock 40 64 10 minecraft:torch", "tick 1");
        assertTrue(printed(out, "[particles] minecraft:large_smoke x40 at 20.5 65 0.5"));
        // The shadow at 40.5 has its torch ten blocks off, 14 - 10 = 4, not above four, so it
        // stays.
        assertEquals(1, entities(ShadowEntity.class).size());
        // Removing that torch brings back the sky's 4, and the stone two blocks above the shadow's
        // feet roofs it before day.
        out = run("setblock 40 64 10 minecraft:air", "setblock 40 66 0 minecraft:stone", "time day", "tick 1");
        assertTrue(entities(ShadowEntity.class).isEmpty(), "in the dark by day");
        assertFalse(printed(out, "large_smoke x40"));
    }

    @Test
    void reflectionVanishesOnAnyHitWithNoPlayerWithin48OrAfter600Ticks() {
        ReflectionEntity near = summon(ReflectionEntity.class, "reflection 3.5 64 0.5");
        ReflectionEntity far = summon(ReflectionEntity.class, "reflection 60.5 64 0.5");
        ReflectionEntity hit = summon(ReflectionEntity.class, "reflection 2.5 64 0.5");
        // Attack picks the nearest living reflection, the one at 2.5, two blocks off; zero damage
        // removes it at once, before any tick.
        run("attack " + MOD + "reflection 0");
        assertTrue(hit.isRemoved() && !far.isRemoved());
        run("tick 1");
        assertTrue(far.isRemoved());
        run("tick 598");
        assertFalse(near.isRemoved());
        // 1 + 598 = 599 ticks leave the near one in place; the 600th removes it, and the line
        // names it by its method_5667 value.
        assertTrue(printed(run("tick 1"), "[remove] " + MOD + "reflection " + near.method_5667()));
    }

    @Test
    void erdrikBurnsSummonsShadowsAndWhenSlainDropsPagesAndEndsTheRitual() {
        RitualState.get(world()).addIngredient(class_1802.field_8606);
        List<String> out = run("summon " + MOD + "burned_erdrik 10.5 64 0.5", "tick 1");
        assertTrue(printed(out, "[bossbar] +Player Сожжённый Эрдрик"));
        assertTrue(printed(out, "[actionbar] Эрдрик обрушивает на тебя пламя!"));
        assertEquals(15, count(out, "[particles] minecraft:flame x5"), "a line of flames");
        assertEquals(14, player().method_6032());
        assertEquals(100, player().fireTicks());
        assertEquals(3, count(out, "[spawn] " + MOD + "shadow"));
        assertFalse(printed(run("tick 159"), "пламя"));
        // The first flames came on tick 1; ticks 2 to 160 are quiet and tick 161 burns again, a
        // 160-tick period costing another 6 health, 14 to 8.
        assertTrue(printed(run("tick 1"), "пламя"));
        assertEquals(8, player().method_6032());
        // Counting from the first tick, 1 + 159 + 1 + 140 = 301, so the second group of shadows
        // comes 300 ticks after the first.
        assertEquals(3, count(run("tick 140"), "[spawn] " + MOD + "shadow"), "the next three 300 ticks on");
        out = run("attack " + MOD + "burned_erdrik 1000");
        for (int page = 1; page <= 10; page++) assertTrue(printed(out, "[drop] " + MOD + "diary_page_" + page + " x1"));
        assertEquals(5, count(out, "[drop] " + MOD + "ash x2"));
        assertTrue(printed(out, "[drop] " + MOD + "soul_tears x3"));
        assertTrue(printed(out, "[chat] ЭРДРИК ПОВЕРЖЕН.") && printed(out, "[chat] Его душа рассыпалась на осколки."));
        assertTrue(printed(out, "[advancement] " + MOD + "erdrik_slain"));
        assertTrue(printed(out, "[bossbar] -Player"));
        assertEquals(0, RitualState.get(world()).getIngredientCount());
    }

    @Test
    void erdrikBurnsOnlyWithin20SummonsOnlyWithin48AndAnyDeathEndsTheRitual() {
        List<String> out = run("summon " + MOD + "burned_erdrik 25.5 64 0.5", "tick 1");
        // At 25 blocks the boss is past the 20-block flame range yet within 48, so it still
        // summons its three shadows.
        assertFalse(printed(out, "пламя"));
        assertEquals(3, count(out, "[spawn] " + MOD + "shadow"));
        BurnedErdrikEntity boss = summon(BurnedErdrikEntity.class, "burned_erdrik 0.5 64 60.5");
        out = run("tick 1");
        assertFalse(printed(out, "пламя") || printed(out, "[spawn] " + MOD + "shadow"));
        RitualState.get(world()).addIngredient(class_1802.field_8606);
        // A damage source with a null attacker kills the boss with no player as the killer.
        out = printedWhile(() -> boss.method_64397(world(), new class_1282(null), 1000));
        assertTrue(printed(out, "[remove] " + MOD + "burned_erdrik"));
        assertEquals(0, RitualState.get(world()).getIngredientCount(), "a death not by a player ends it too");
        assertFalse(printed(out, "ЭРДРИК") || printed(out, "erdrik_slain"));
    }
}
