/*
 * A high-health hostile mob that hunts players by noise. It only takes a player within 24 blocks
 * as a target when that player sprints, was recently hurt, is off the ground or is mid-swing. Its
 * server tick keeps three counters: a door-break cooldown, a teleport cooldown and a lost-target
 * timer that drops the target after 200 ticks with neither noise nor line of sight. While it has a
 * target it breaks doors and trapdoors in front of it and may jump behind a distant visible
 * player. Every 60 ticks near a player it may turn one nearby light block into air. On death it
 * adds ModItems drops to its normal loot.
 */
package why.modid.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2533;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import why.modid.item.ModItems;

/**
 * Сталкер — монстр ночью и в тёмных местах.
 * Слышит неаккуратность игрока:
 * — если прыгал — слышен
 * — если бежал — слышен
 * Не видит сквозь стены. Телепортируется за спину.
 * Ломает двери, гасит источники света рядом.
 * При убийстве выпадает SoulTears + Ash.
 */
public class StalkerEntity extends class_1588 {

    /**
     * This radius, in blocks, is used both for the nearest-player lookup and for the target
     * predicate.
     */
    private static final double HEARING_RANGE = 24.0D;
    /**
     * Counted in ticks but raised by 10 per check, since checks run every 10 ticks. So 200 means
     * 20 checks in a row with the target neither heard nor seen.
     */
    private static final int TARGET_MEMORY_TICKS = 200;
    /**
     * 400 ticks is 20 seconds between teleports.
     */
    private static final int TELEPORT_COOLDOWN_TICKS = 400;
    private static final double TELEPORT_TRIGGER_DISTANCE = 12.0D;
    private static final int LIGHT_EXTINGUISH_INTERVAL = 60;
    private static final int LIGHT_RADIUS = 8;
    private static final int DOOR_BREAK_COOLDOWN_TICKS = 20;

    /**
     * Holds the ticks the current target has gone unheard and unseen; it resets whenever either
     * comes back or the target changes.
     */
    private int lostTargetTimer = 0;
    private int teleportCooldown = 0;
    private int doorBreakCooldown = 0;

    public StalkerEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        // Gives 20 experience.
        this.field_6194 = 20;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 250.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23724, 10.0)
                .method_26868(class_5134.field_23725, 8.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1366(this, 1.0, false));
        this.field_6201.method_6277(2, new class_1394(this, 1.0));
        this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(4, new class_1376(this));
        // Only a player it hears becomes a target, as in method_5773; sight alone starts no chase.
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true,
                (target, world) -> isPlayerNoisy((class_1657) target) && this.method_5739(target) <= HEARING_RANGE));
        // The revenge goal lets whoever damages it become a target, whether or not they were
        // noisy.
        this.field_6185.method_6277(2, new class_1399(this));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_73183().method_8608()) return;

        // Both cooldowns count down once per server tick and stop at 0, which means ready.
        if (teleportCooldown > 0) teleportCooldown--;
        if (doorBreakCooldown > 0) doorBreakCooldown--;

        // Ломание дверей если есть цель
        if (this.method_5968() != null && doorBreakCooldown == 0) {
            tryBreakBlockingDoor();
        }

        // Гасит источники света рядом
        if (this.field_6012 % LIGHT_EXTINGUISH_INTERVAL == 0) {
            tryExtinguishLights();
        }

        // Everything below runs once every 10 ticks of age.
        if (this.field_6012 % 10 != 0) return;

        // This is the nearest player within 24 blocks, which need not be the current target.
        class_1657 nearest = this.method_73183().method_18460(this, HEARING_RANGE);
        if (nearest == null) {
            // With nobody in range, the target is cleared at once, skipping the memory timer.
            this.method_5980(null);
            return;
        }

        // A nearest player matching either check leaves targeting untouched on this pass.
        if (nearest.method_68878() || nearest.method_7325()) return;

        // Телепорт за спину игрока
        if (this.method_5968() == nearest && teleportCooldown == 0) {
            double distSq = this.method_5858(nearest);
            // Squared distances are compared to avoid a square root: 12*12 = 144, so a target 13
            // blocks away (169) qualifies and one 10 away (100) does not. It also needs line of
            // sight and a 30% roll, so a qualifying target is teleported to after about 33 ticks
            // on average.
            if (distSq > TELEPORT_TRIGGER_DISTANCE * TELEPORT_TRIGGER_DISTANCE
                    && this.method_6057(nearest)
                    && this.method_73183().field_9229.method_43057() < 0.3f) {
                teleportBehind(nearest);
                return;
            }
        }

        // While a living target exists, this branch always returns, whether the target was kept or
        // dropped. A new nearest player is only considered on a later check.
        if (this.method_5968() != null && this.method_5968().method_5805()) {
            // A target that is not a player, such as one from the revenge goal, never counts as
            // noisy, so it is kept only while visible.
            boolean stillNoisy = this.method_5968() instanceof class_1657 target && isPlayerNoisy(target);
            boolean canSee = this.method_6057(this.method_5968());

            if (!stillNoisy && !canSee) {
                // For example, after 20 checks in a row (200 ticks) without noise or sight, the
                // target is cleared and the timer restarts from 0.
                lostTargetTimer += 10;
                if (lostTargetTimer >= TARGET_MEMORY_TICKS) {
                    this.method_5980(null);
                    lostTargetTimer = 0;
                }
            } else {
                lostTargetTimer = 0;
            }
            return;
        }

        // With no living target, the nearest player becomes the target only if noisy.
        if (isPlayerNoisy(nearest)) {
            this.method_5980(nearest);
            lostTargetTimer = 0;
        }
    }

    private void tryBreakBlockingDoor() {
        // Rounding each horizontal part of the look vector picks one neighbouring block. Facing
        // along +x (1, 0, 0) gives +1 x, while facing at 45 degrees gives (0.71, 0.71), which
        // rounds to the diagonal block (+1, +1). Only the block at its feet height is checked.
        class_243 look = this.method_5828(1.0f);
        class_2338 frontPos = this.method_24515().method_10069(
                (int)Math.round(look.field_1352), 0, (int)Math.round(look.field_1350));

        class_2680 state = this.method_73183().method_8320(frontPos);
        class_2248 block = state.method_26204();

        if (block instanceof class_2323 || block instanceof class_2533) {
            // The door is broken without drops, with the stalker passed as the breaker.
            this.method_73183().method_8651(frontPos, false, this);
            // Звук ломания двери
            this.method_5783(class_3417.field_14562, 1.0f, 0.7f);
            doorBreakCooldown = DOOR_BREAK_COOLDOWN_TICKS;
        }
    }

    private void teleportBehind(class_1657 player) {
        // The player's rotation vector scaled by -2 points two blocks opposite the player's view.
        // Only its x and z are used, and y stays at the player's feet. For example, a player at
        // (0, 64, 0) looking along +z puts the stalker at (0, 64, -2).
        class_243 look = player.method_5828(1.0f).method_1021(-2.0);
        double targetX = player.method_23317() + look.field_1352;
        double targetY = player.method_23318();
        double targetZ = player.method_23321() + look.field_1350;

        if (this.method_73183() instanceof class_3218 serverWorld) {
            // Particles appear first at the departure point and then at the arrival point, so both
            // ends are visible.
            serverWorld.method_65096(class_2398.field_11251,
                    this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                    20, 0.3, 0.5, 0.3, 0.02);
        }

        // It takes the player's own yaw and pitch, so from behind it faces the same way the player
        // does, toward the player's back.
        this.method_5808(targetX, targetY, targetZ,
                player.method_36454(), player.method_36455());

        if (this.method_73183() instanceof class_3218 serverWorld) {
            serverWorld.method_65096(class_2398.field_11251,
                    targetX, targetY + 1.0, targetZ,
                    20, 0.3, 0.5, 0.3, 0.02);
        }

        this.method_5783(class_3417.field_14879, 1.0f, 0.8f);
        // The cooldown is set only when a teleport happens, so failed rolls cost nothing.
        teleportCooldown = TELEPORT_COOLDOWN_TICKS;
    }

    private void tryExtinguishLights() {
        // It only runs with a player within 16 blocks, then returns on rolls above 0.4, leaving a
        // 40% chance.
        class_1657 nearest = this.method_73183().method_18460(this, 16.0);
        if (nearest == null) return;
        if (this.method_73183().field_9229.method_43057() > 0.4f) return;

        class_2338 origin = this.method_24515();
        List<class_2338> lights = new ArrayList<>();

        // Scans a 17 by 17 by 17 cube (4913 positions) centred on its block.
        for (class_2338 pos : class_2338.method_10097(
                origin.method_10069(-LIGHT_RADIUS, -LIGHT_RADIUS, -LIGHT_RADIUS),
                origin.method_10069(LIGHT_RADIUS, LIGHT_RADIUS, LIGHT_RADIUS))) {
            class_2680 state = this.method_73183().method_8320(pos);
            if (isLightSource(state)) {
                // The iterated position object is reused between steps, so each hit is copied to
                // an immutable position before being stored.
                lights.add(pos.method_10062());
            }
        }

        if (lights.isEmpty()) return;

        // One light, chosen at random from those found, is removed per run.
        class_2338 target = lights.get(
                this.method_73183().field_9229.method_43048(lights.size()));
        // Flag value 3 notifies neighbours and sends the block change to clients.
        this.method_73183().method_8652(target, class_2246.field_10124.method_9564(), 3);

        // Шорох — огонь гаснет
        this.method_5783(class_3417.field_15102, 0.8f, 0.6f);
    }

    /**
     * Only these eight blocks, compared by identity, count as lights; any other glowing block is
     * left alone.
     */
    private boolean isLightSource(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == class_2246.field_10336
                || block == class_2246.field_10099
                || block == class_2246.field_22092
                || block == class_2246.field_22093
                || block == class_2246.field_16541
                || block == class_2246.field_22110
                || block == class_2246.field_17350
                || block == class_2246.field_23860;
    }

    /**
     * Any one sign is enough: sprinting, hurt time still above 0, not on the ground, or swinging a
     * hand past 3 swing ticks. It is used both to pick a target and to decide whether to keep one.
     */
    private boolean isPlayerNoisy(class_1657 player) {
        // Бег — всегда слышен
        if (player.method_5624()) return true;
        if (player.field_6235 > 0) return true; // недавно получил урон
        if (!player.method_24828()) return true;    // в прыжке

        // Машет рукой — слышен
        if (player.field_6252 && player.field_6279 > 3) return true;

        return false;
    }

    @Override
    protected void method_16077(class_3218 world, class_1282 damageSource, boolean causedByPlayer) {
        // Normal loot is dropped first, then the extra items.
        super.method_16077(world, damageSource, causedByPlayer);

        // 50% шанс выпасть SoulTears
        if (this.method_59922().method_43057() < 0.5f) {
            this.method_5775(world, new class_1799(ModItems.SOUL_TEARS, 1));
        }

        // Всегда выпадает 1-2 Ash
        int ashCount = 1 + this.method_59922().method_43048(2);
        this.method_5775(world, new class_1799(ModItems.ASH, ashCount));
    }
}
