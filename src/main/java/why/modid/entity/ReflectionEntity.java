/*
 * A hostile mob that chases and melees players like a normal monster, but removes itself on the
 * server after 600 ticks, when no player is within 48 blocks, or on the first damage it receives.
 * Every removal goes through disappear(), which emits particles and a sound before discarding the
 * entity.
 */
package why.modid.entity;

import net.minecraft.class_1282;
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
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * Отражение — исчезает от любого урона, через 30 секунд
 * или когда рядом нет игроков.
 */
public class ReflectionEntity extends class_1588 {

    /**
     * Counts server ticks since creation. Nothing here saves it, so a reloaded reflection starts
     * counting from 0 again.
     */
    private int lifeTicks = 0;
    private static final int MAX_LIFE = 600; // 30 секунд

    public ReflectionEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        // Gives no experience.
        this.field_6194 = 0;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.30)
                .method_26868(class_5134.field_23721, 4.0)
                .method_26868(class_5134.field_23717, 48.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1366(this, 1.0, false));
        this.field_6201.method_6277(2, new class_1394(this, 1.0));
        this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 16.0f));
        this.field_6201.method_6277(4, new class_1376(this));
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Lifetime and proximity rules run only on the server; the client copy just renders.
        if (this.method_73183().method_8608()) return;

        lifeTicks++;
        // At 20 ticks per second, 600 ticks is 30 seconds. Returning right after disappear() skips
        // the player lookup for an entity that is already removed.
        if (lifeTicks >= MAX_LIFE) {
            disappear();
            return;
        }

        // This lookup runs every tick. Its 48-block radius equals the follow range set above, so
        // losing every player beyond that distance ends the reflection at once.
        class_1657 nearest = this.method_73183().method_18460(this, 48.0);
        if (nearest == null) {
            disappear();
        }
    }

    public void disappear() {
        // Particles are sent only when the world is a server world; the sound and the discard
        // happen either way.
        if (this.method_73183() instanceof class_3218 serverWorld) {
            serverWorld.method_65096(class_2398.field_11251,
                    this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                    40, 0.5, 0.8, 0.5, 0.05);
            serverWorld.method_65096(class_2398.field_23114,
                    this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                    20, 0.5, 0.8, 0.5, 0.02);
        }
        this.method_5783(class_3417.field_14879, 1.0f, 0.5f);
        // Discarding removes the entity without a death, so no loot or death handling runs.
        this.method_31472();
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // Отражение уничтожается с любого урона
        disappear();
        return true;
    }
}
