/*
 * Every 1200 server ticks, gives each eligible player in worlds whose method_27983 equals
 * class_3218.field_25179 a one-in-four chance of a ReflectionEntity appearing behind them. A
 * player is passed over if another class_3222 is within 48 blocks of their box, or if any
 * StalkerEntity or ReflectionEntity is within 64. Unlike the apparition handler there are no
 * per-player cooldowns and no FearDirector check: the single shared tickCounter is the only
 * timing, and each chosen player gets one placement try.
 */
package why.modid.world;

import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import why.modid.entity.ModEntities;
import why.modid.entity.ReflectionEntity;
import why.modid.entity.StalkerEntity;

public class ReflectionSpawner {

    private static final Random RANDOM = new Random();
    private static int tickCounter = 0;
    private static final int INTERVAL = 1200;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // 1200 ticks is 60 seconds at the standard 20 ticks per second.
            tickCounter++;
            if (tickCounter < INTERVAL) return;
            tickCounter = 0;

            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_3218.field_25179)) continue;

                for (class_3222 player : world.method_18456()) {
                    if (player.method_68878() || player.method_7325()) continue;

                    // The size check skips the box query when the player is alone in the world;
                    // with more players, anyone else within the 48-block grown box makes this
                    // player ineligible for the round.
                    if (world.method_18456().size() > 1) {
                        List<class_3222> others = world.method_8390(class_3222.class,
                                player.method_5829().method_1014(48.0),
                                p -> p != player);
                        if (!others.isEmpty()) continue;
                    }

                    List<StalkerEntity> stalkers = world.method_8390(
                            StalkerEntity.class,
                            player.method_5829().method_1014(64.0),
                            e -> true
                    );
                    List<ReflectionEntity> reflections = world.method_8390(
                            ReflectionEntity.class,
                            player.method_5829().method_1014(64.0),
                            e -> true
                    );
                    if (!stalkers.isEmpty() || !reflections.isEmpty()) continue;
                    // nextFloat lies in [0, 1), so the spawn goes ahead only on draws of 0.25 or
                    // below, about one time in four; the roll comes after the entity checks, so it
                    // is only spent on otherwise eligible players.
                    if (RANDOM.nextFloat() > 0.25F) continue;

                    // Uses a 60-degree arc around yaw + 180, 8 to 15 blocks out. x and z stay
                    // fractional for placement, and the block pos they stand in is checked.
                    double angle = Math.toRadians(player.method_36454() + 180.0f + (RANDOM.nextDouble() - 0.5) * 60.0);
                    double distance = 8.0 + RANDOM.nextDouble() * 7.0;
                    double x = player.method_23317() - Math.sin(angle) * distance;
                    double z = player.method_23321() + Math.cos(angle) * distance;
                    // Math.floor is used here, unlike the (int) casts in the other spawners, so x
                    // = -3.7 maps to column -4, the column that contains the point.
                    int y = world.method_8624(class_2902.class_2903.field_13202, (int) Math.floor(x), (int) Math.floor(z));
                    class_2338 pos = new class_2338((int) Math.floor(x), y, (int) Math.floor(z));

                    // A non-empty block ends this player's chance for the round; no second
                    // position is tried.
                    if (!world.method_8320(pos).method_26215()) continue;

                    ReflectionEntity reflection = ModEntities.REFLECTION
                            .method_5883(world, class_3730.field_16467);

                    if (reflection != null) {
                        // The entity keeps the fractional x and z and gets yaw 0 and pitch 0, so
                        // it is not turned toward the player.
                        reflection.method_5808(x, y, z, 0.0f, 0.0f);
                        world.method_8649(reflection);
                        world.method_65096(class_2398.field_11251,
                                x, y + 1, z, 30, 0.5, 0.8, 0.5, 0.05);
                        player.method_7353(class_2561.method_43470(
                                "§7Что-то мелькнуло на краю зрения..."), true);
                    }
                }
            }
        });
    }
}
