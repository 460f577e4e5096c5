/*
 * A fast hostile mob with no attack damage that exists only at night and in darkness. Each server
 * tick it reads the light at its block and whether it is night, and discards itself when either
 * check fails. While it stays, every 40 ticks it gives each player within 3 blocks two status
 * effects and an action-bar line, and every 10 ticks it emits a few particles. It has no melee
 * goal, so harm comes only from those effects.
 */
package why.modid.entity;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * Тень — живёт только в темноте (свет не выше 4) и только ночью.
 * На свету исчезает. Быстрая, наносит слепоту.
 */
public class ShadowEntity extends class_1588 {

    public ShadowEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        // Gives 10 experience.
        this.field_6194 = 10;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.45)  // Быстрая!
                .method_26868(class_5134.field_23721, 0.0)    // Не атакует напрямую
                .method_26868(class_5134.field_23717, 48.0);   // Видит издалека
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1394(this, 1.0));
        this.field_6201.method_6277(2, new class_1361(this, class_1657.class, 32.0f));
        this.field_6201.method_6277(3, new class_1376(this));
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_73183().method_8608()) return;

        if (this.method_73183() instanceof class_3218 world) {
            class_2338 pos = this.method_24515();
            // The light level at its own block decides survival. Above 4 it vanishes, so a spot at
            // level 6 removes it on the same tick, while level 4 keeps it.
            int lightLevel = world.method_22339(pos);

            // На свету исчезает
            if (lightLevel > 4) {
                world.method_65096(class_2398.field_11251,
                        this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                        40, 0.5, 0.8, 0.5, 0.05);
                // The sound is played into the world with no excluded player, so every nearby
                // player hears the vanish.
                world.method_8396(null, this.method_24515(),
                        class_3417.field_14879, class_3419.field_15251, 1.0f, 0.5f);
                this.method_31472();
                return;
            }

            // Днём исчезает
            if (!world.method_23886()) {
                this.method_31472();
                return;
            }

            // Накладывает слепоту игрокам рядом
            if (this.field_6012 % 40 == 0) {
                for (class_1657 p : world.method_18456()) {
                    // Players matching either of these checks are skipped.
                    if (p.method_68878() || p.method_7325()) continue;
                    // Every player in the world is iterated, but only those within 3 blocks in
                    // straight-line distance are affected.
                    if (this.method_5739(p) > 3.0f) continue;
                    // Two effects are applied: 60 ticks at amplifier 0 and 100 ticks at amplifier
                    // 1, each with all three display flags false. Because pulses come every 40
                    // ticks, a player who stays close is reapplied before the 60-tick effect runs
                    // out.
                    p.method_6092(new class_1293(
                            class_1294.field_5919, 60, 0, false, false, false));
                    p.method_6092(new class_1293(
                            class_1294.field_5916, 100, 1, false, false, false));
                    // Only server players get the message, and true shows it on the action bar
                    // instead of in chat.
                    if (p instanceof class_3222 sp) {
                        sp.method_7353(
                                class_2561.method_43470("§0§oТень касается тебя..."),
                                true
                        );
                    }
                }
            }

            // Частицы тьмы
            if (this.field_6012 % 10 == 0) {
                // Three particles at chest height every 10 ticks mark where it stands.
                world.method_65096(class_2398.field_11251,
                        this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                        3, 0.3, 0.5, 0.3, 0.02);
            }
        }
    }
}
