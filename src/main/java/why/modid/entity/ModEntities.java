/*
 * Registers five hostile entity types in the entity registry as static fields, so they exist as
 * soon as the class is loaded. register() then attaches each type's default attributes and sets up
 * natural spawning for the stalker alone. Each type is built in the monster spawn group with a
 * hitbox width and height, a tracking range and a registry key whose id repeats the id it is
 * registered under. The other four types get no spawn rules here.
 */
package why.modid.entity;

import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_1588;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2902;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9169;

import why.modid.HorrorModBYWHY;

public class ModEntities {

    /**
     * Width 0.6 and height 1.95 set the collision box. The builder's key reuses the same "stalker"
     * id as the registration, and every entry below follows this pattern.
     */
    public static final class_1299<StalkerEntity> STALKER = class_2378.method_10230(
            class_7923.field_41177,
            HorrorModBYWHY.id("stalker"),
            class_1299.class_1300.method_5903(StalkerEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.95f)
                    .method_27299(64)
                    .method_5905(class_5321.method_29179(class_7924.field_41266, HorrorModBYWHY.id("stalker")))
    );

    public static final class_1299<ReflectionEntity> REFLECTION = class_2378.method_10230(
            class_7923.field_41177,
            HorrorModBYWHY.id("reflection"),
            class_1299.class_1300.method_5903(ReflectionEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.95f)
                    .method_27299(64)
                    .method_5905(class_5321.method_29179(class_7924.field_41266, HorrorModBYWHY.id("reflection")))
    );

    public static final class_1299<WeeperEntity> WEEPER = class_2378.method_10230(
            class_7923.field_41177,
            HorrorModBYWHY.id("weeper"),
            class_1299.class_1300.method_5903(WeeperEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.8f)
                    .method_27299(64)
                    .method_5905(class_5321.method_29179(class_7924.field_41266, HorrorModBYWHY.id("weeper")))
    );

    public static final class_1299<ShadowEntity> SHADOW = class_2378.method_10230(
            class_7923.field_41177,
            HorrorModBYWHY.id("shadow"),
            class_1299.class_1300.method_5903(ShadowEntity::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.95f)
                    .method_27299(64)
                    .method_5905(class_5321.method_29179(class_7924.field_41266, HorrorModBYWHY.id("shadow")))
    );

    /**
     * This type has a larger box (0.8 by 2.4) and a tracking range of 128 instead of 64, so it
     * stays tracked from farther away than the others.
     */
    public static final class_1299<BurnedErdrikEntity> BURNED_ERDRIK = class_2378.method_10230(
            class_7923.field_41177,
            HorrorModBYWHY.id("burned_erdrik"),
            class_1299.class_1300.method_5903(BurnedErdrikEntity::new, class_1311.field_6302)
                    .method_17687(0.8f, 2.4f)
                    .method_27299(128)
                    .method_5905(class_5321.method_29179(class_7924.field_41266, HorrorModBYWHY.id("burned_erdrik")))
    );

    /**
     * Pairs each registered type with the attribute builder from its own class. Calling this also
     * loads the class, which registers the five static types before anything here uses them.
     */
    public static void register() {
        FabricDefaultAttributeRegistry.register(STALKER, StalkerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(REFLECTION, ReflectionEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(WEEPER, WeeperEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SHADOW, ShadowEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(BURNED_ERDRIK, BurnedErdrikEntity.createAttributes());

        // Спавн только в темноте
        class_1317.method_20637(
                STALKER,
                class_9169.field_48745,
                class_2902.class_2903.field_13203,
                (type, world, reason, pos, random) -> {
                    // Должно быть темно
                    if (world.method_22339(pos) > 7) return false;
                    // Стандартная проверка условия спавна монстров
                    if (!class_1588.method_20680(type, world, reason, pos, random)) return false;
                    // Не спавним если уже есть сталкер поблизости
                    class_238 box = new class_238(pos).method_1014(128.0);
                    // The filter e -> true accepts every StalkerEntity in the box; only whether
                    // the list is empty matters.
                    List<StalkerEntity> nearby = world.method_8390(StalkerEntity.class, box, e -> true);
                    return nearby.isEmpty();
                }
        );

        // Регистрируем для всех биомов верхнего мира
        BiomeModifications.addSpawn(
                BiomeSelectors.foundInOverworld(),
                class_1311.field_6302,
                STALKER,
                1,  // weight
                1,  // minGroupSize
                1   // maxGroupSize
        );

        // Logged once, after all attributes and spawn rules are in place.
        HorrorModBYWHY.LOGGER.info("[HorrorMod] Сущности зарегистрированы.");
    }
}
