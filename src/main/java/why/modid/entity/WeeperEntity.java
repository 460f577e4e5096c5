/*
 * A slow hostile mob that melees players and, every 100 ticks on the server, plays a cry to each
 * player within 20 blocks, quieter the farther away they are. Players closer than 8 blocks also
 * get two status effects, 1 point of damage and an action-bar line on each cry. It discards itself
 * during the day, but checks this only on ticks whose age is a multiple of 100.
 */
package why.modid.entity;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import why.modid.sound.ModSounds;

/**
 * Плакса — периодически плачет, накладывая эффекты и урон на игроков рядом.
 * Медлительная, но очень громкая и неприятная.
 * Исчезает днём.
 */
public class WeeperEntity extends class_1588 {

    /**
     * Holds the ticks left until the next cry. It starts at 0, so the first server tick cries at
     * once.
     */
    private int cryCooldown = 0;
    private static final int CRY_INTERVAL = 100; // 5 секунд

    public WeeperEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        // Gives 15 experience.
        this.field_6194 = 15;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 30.0)
                .method_26868(class_5134.field_23719, 0.25)
                .method_26868(class_5134.field_23721, 2.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1366(this, 1.0, false));
        // It wanders at 0.8 times its speed, slower than the 1.0 it uses when chasing.
        this.field_6201.method_6277(2, new class_1394(this, 0.8));
        this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 16.0f));
        this.field_6201.method_6277(4, new class_1376(this));
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_73183().method_8608()) return;

        // It decrements first and then checks. After a cry sets the counter to 100, it reaches 0 a
        // hundred ticks later, so cries are exactly 100 ticks apart.
        if (cryCooldown > 0) cryCooldown--;

        // Плачет каждые 5 секунд
        if (cryCooldown <= 0) {
            cryCooldown = CRY_INTERVAL;
            performCry();
        }

        // Исчезает днём
        if (!this.method_73183().method_23886() && this.field_6012 % 100 == 0) {
            if (this.method_73183() instanceof class_3218 serverWorld) {
                serverWorld.method_65096(class_2398.field_11251,
                        this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                        30, 0.5, 0.5, 0.5, 0.05);
                this.method_5783(class_3417.field_14648, 0.8f, 1.5f);
            }
            this.method_31472();
        }
    }

    private void performCry() {
        // A server world is needed for the player list, the sounds and the damage; otherwise it
        // returns without crying.
        if (!(this.method_73183() instanceof class_3218 world)) return;

        // Ищем игроков в радиусе 20 блоков
        for (class_1657 p : world.method_18456()) {
            if (p.method_68878() || p.method_7325()) continue;
            // This is straight-line distance, and players farther than 20 blocks are skipped
            // entirely.
            double dist = this.method_5739(p);
            if (dist > 20.0) continue;

            // Громкость зависит от расстояния
            float volume = (float)Math.max(0.3, 1.0 - (dist / 20.0));
            // Played into the world at the player, so that player hears it too.
            world.method_8396(null, p.method_24515(), ModSounds.WEEPER_CRY, class_3419.field_15251, volume, 1.0f);

            // Всем в радиусе 8 — накладываем эффекты
            if (dist < 8.0) {
                // Two effects are applied: 60 ticks at amplifier 1 and 80 ticks at amplifier 0,
                // each with all display flags false. Both are shorter than the 100-tick gap, so
                // they lapse between cries.
                p.method_6092(new class_1293(
                        class_1294.field_5909, 60, 1, false, false, false));
                p.method_6092(new class_1293(
                        class_1294.field_5916, 80, 0, false, false, false));
                // The 1 point of damage goes through the player's damage method, using a source
                // from the world's damage sources that does not name the weeper.
                p.method_64397(world, world.method_48963().method_48831(), 1.0f);

                // Only server players get the message, and true shows it on the action bar.
                if (p instanceof class_3222 sp) {
                    sp.method_7353(
                            class_2561.method_43470("§8§oТы слышишь детский плач..."),
                            true
                    );
                }
            }
        }

        // Частицы слёз
        world.method_65096(class_2398.field_28079,
                this.method_23317(), this.method_23318() + 1.5, this.method_23321(),
                10, 0.3, 0.5, 0.3, 0.05);
    }
}
