/*
 * Defines a hostile boss whose server tick syncs a boss bar to nearby players, emits flame and
 * smoke every 5 ticks, and runs two cooldown abilities against the nearest player within 48
 * blocks. The fire attack traces a 15-block line of flame particles, deals 6 damage and sets the
 * target burning, but only when that player is closer than 20. The shadow summon spawns three
 * ShadowEntity mobs around the boss. The attack and summon cooldowns, 160 and 300 ticks, live in
 * instance fields and are counted down only on the server. On death it drops diary pages, ash and
 * soul tears.
 */
package why.modid.entity;

import net.minecraft.class_1259;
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
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import why.modid.item.ModItems;

public class BurnedErdrikEntity extends class_1588 {

    /**
     * Created once per entity and shared by the tick loop and the two tracking overrides, which
     * add and remove players.
     */
    private final class_3213 bossBar;
    private int attackCooldown = 0;
    private int summonCooldown = 0;

    public BurnedErdrikEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        this.field_6194 = 500;
        this.bossBar = new class_3213(
                class_2561.method_43470("§4§lСожжённый Эрдрик"),
                class_1259.class_1260.field_5784,
                class_1259.class_1261.field_5791
        );
        this.bossBar.method_5406(true); // создаёт тёмное небо вокруг
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 300.0)  // 300 HP
                .method_26868(class_5134.field_23719, 0.35)
                .method_26868(class_5134.field_23721, 12.0)   // 12 урона в ближнем бою
                .method_26868(class_5134.field_23717, 64.0)
                .method_26868(class_5134.field_23718, 1.0);   // иммунитет к отбрасыванию
    }

    /**
     * Lower priority numbers run first when goals compete; the second selector holds a single goal
     * aimed at class_1657.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1366(this, 1.0, false));
        this.field_6201.method_6277(2, new class_1394(this, 1.0));
        this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 32.0f));
        this.field_6201.method_6277(4, new class_1376(this));
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below runs only on the server; the cast that follows binds the world for
        // particles, sounds and spawning.
        if (this.method_73183().method_8608()) return;

        if (!(this.method_73183() instanceof class_3218 world)) return;

        // Обновляем босс-бар для ближайших игроков
        bossBar.method_5408(this.method_6032() / this.method_6063());
        // Each tick the health fraction set above, e.g. 150 of 300 giving 0.5, is pushed and every
        // server player closer than 64 is added to the bar again.
        for (class_1657 p : world.method_18456()) {
            if (p instanceof class_3222 sp && this.method_5739(p) < 64) {
                bossBar.method_14088(sp);
            }
        }

        // Частицы вокруг: пламя и дым
        if (this.field_6012 % 5 == 0) {
            // Пламя
            world.method_65096(
                    class_2398.field_11240,  // FLAME
                    this.method_23317(),
                    this.method_23318() + 1.0,
                    this.method_23321(),
                    5, 0.4, 0.8, 0.4,
                    0.02d
            );
            // Дым
            world.method_65096(
                    class_2398.field_11251,  // LARGE_SMOKE
                    this.method_23317(),
                    this.method_23318() + 1.5,
                    this.method_23321(),
                    3, 0.3, 0.5, 0.3,
                    0.02d
            );
        }

        // Откат для атак
        if (this.attackCooldown > 0) this.attackCooldown--;
        // Both counters stop at 0, so the <= 0 checks below succeed on the first tick a cooldown
        // runs out.
        if (this.summonCooldown > 0) this.summonCooldown--;

        // Способность атаки (бросок огня)
        class_1657 target = world.method_18460(this, 48.0);
        // A target from the 48-block search must also be closer than 20; a player between 20 and
        // 48 away only triggers summoning.
        if (target != null && this.attackCooldown <= 0 && this.method_5739(target) < 20) {
            this.attackCooldown = 160; // 8 секунд
            performFireAttack(world, target);
        }

        // Способность призыва теней
        if (target != null && this.summonCooldown <= 0) {
            // Summoning needs only a target and an expired cooldown, so while any player is within
            // 48 it repeats every 300 ticks whatever the distance.
            this.summonCooldown = 300; // 15 секунд
            summonShadows(world);
        }
    }

    private void performFireAttack(class_3218 world, class_1657 target) {
        // Звук перед броском
        world.method_8396(null, this.method_24515(),
                class_3417.field_14970,
                class_3419.field_15251, 1.5f, 0.5f);

        // Прямой трассер в направлении цели
        double dx = target.method_23317() - this.method_23317();
        // Both heights get +1.0, so dy is the plain height difference; the offset only sets where
        // the particle line starts.
        double dy = (target.method_23318() + 1.0) - (this.method_23318() + 1.0);
        double dz = target.method_23321() - this.method_23321();
        // E.g. a target 3 along x and 4 along z gives len 5 and dir (0.6, 0, 0.8).
        double len = Math.sqrt(dx*dx + dy*dy + dz*dz);
        // A target at nearly the same point would make the division explode, so len becomes 1 and
        // dir stays near zero.
        if (len < 0.001) len = 1.0;
        class_243 dir = new class_243(dx / len, dy / len, dz / len);

        // Always 15 bursts one block apart from the boss's chest height, so a target 5 blocks away
        // sees flames run past it.
        for (int i = 1; i <= 15; i++) {
            double x = this.method_23317() + dir.field_1352 * i;
            double y = this.method_23318() + 1.0 + dir.field_1351 * i;
            double z = this.method_23321() + dir.field_1350 * i;
            world.method_65096(
                    class_2398.field_11240, // FLAME
                    x, y, z,
                    5, 0.1, 0.1, 0.1, 0.02d
            );
        }

        // Урон цели
        target.method_64397(world, world.method_48963().method_48831(), 6.0f);
        // Burning is applied after the 6 damage, whether or not the target is a server player.
        target.method_5639(5);

        // Only server players get the action-bar text; damage and fire apply to any class_1657.
        if (target instanceof class_3222 sp) {
            sp.method_7353(class_2561.method_43470(
                    "§4Эрдрик обрушивает на тебя пламя!"), true);
        }
    }

    private void summonShadows(class_3218 world) {
        world.method_8396(null, this.method_24515(),
                class_3417.field_14792,
                class_3419.field_15251, 1.0f, 0.5f);

        // The message goes to method_5968's result only if it is a server player; otherwise the
        // summon is silent.
        class_1657 target = (this.method_5968() instanceof class_3222 sp) ? sp : null;
        if (target != null) {
            target.method_7353(class_2561.method_43470(
                    "§4§lЭрдрик призывает тени!"), true);
        }

        // Three points on a ring 3 to 6 blocks from the boss; e.g. angle 0 and dist 4 puts a
        // shadow 4 blocks along +x at the boss's own height.
        for (int i = 0; i < 3; i++) {
            double angle = Math.random() * Math.PI * 2;
            double dist = 3 + Math.random() * 3;
            double x = this.method_23317() + Math.cos(angle) * dist;
            double z = this.method_23321() + Math.sin(angle) * dist;

            ShadowEntity shadow = ModEntities.SHADOW.method_5883(world, class_3730.field_16471);
            // A null result skips that shadow and its smoke, so fewer than three may appear.
            if (shadow != null) {
                // Yaw is random in [0, 360) from the entity's own random source; pitch is 0.
                shadow.method_5808(x, this.method_23318(), z,
                        this.field_5974.method_43057() * 360f, 0);
                world.method_8649(shadow);

                world.method_65096(
                        class_2398.field_11251, // LARGE_SMOKE
                        x, this.method_23318() + 1.0, z,
                        20, 0.3, 0.5, 0.3, 0.05d
                );
            }
        }
    }

    /**
     * Paired with method_5742 below: a player joins the bar here and leaves it there, while the
     * tick loop also keeps adding players within 64.
     */
    @Override
    public void method_5837(class_3222 player) {
        super.method_5837(player);
        bossBar.method_14088(player);
    }

    @Override
    public void method_5742(class_3222 player) {
        super.method_5742(player);
        bossBar.method_14089(player);
    }

    @Override
    protected void method_16077(class_3218 world, class_1282 source, boolean causedByPlayer) {
        super.method_16077(world, source, causedByPlayer);
        // Дроп: страницы дневника 1–10, 5 раз по 2 пепла, 3 Слезы Души
        for (int i = 1; i <= ModItems.TOTAL_PAGES; i++) {
            this.method_5775(world, new class_1799(ModItems.DIARY_PAGES[i], 1));
        }
        // Five separate stacks of 2, which comes to 10 ash.
        for (int i = 0; i < 5; i++) {
            this.method_5775(world, new class_1799(ModItems.ASH, 2));
        }
        // Dropped once, after the pages and ash, as a single stack of 3.
        this.method_5775(world, new class_1799(ModItems.SOUL_TEARS, 3));
    }

}
