/*
 * Declares sixteen class_3414 constants. Each one is built when the class initializes, by the
 * private register helper, from a dotted name such as "stalker.scream". The no-argument register()
 * exists so that calling it forces that initialization.
 */
package why.modid.sound;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

import why.modid.HorrorModBYWHY;

public class ModSounds {
    public static final class_3414 STALKER_SCREAM =
            register("stalker.scream");

    public static final class_3414 STALKER_WHISPER =
            register("stalker.whisper");

    public static final class_3414 STALKER_ROAR =
            register("stalker.roar");

    public static final class_3414 WEEPER_CRY =
            register("weeper.cry");
    public static final class_3414 BOSS_ROAR =
            register("boss.roar");

    public static final class_3414 MUSIC_AMBIENT =
            register("music.ambient");
    public static final class_3414 MUSIC_CHASE =
            register("music.chase");
    public static final class_3414 MUSIC_BOSS =
            register("music.boss");
    public static final class_3414 MUSIC_DEATH =
            register("music.death");
    public static final class_3414 SCREAMER_SCREAM_1 =
            register("screamer.scream_1");

    public static final class_3414 SCREAMER_ROAR_1 =
            register("screamer.roar_1");
    public static final class_3414 SCREAMER_JUMPSCARE_1 =
            register("screamer.jumpscare_1");

    public static final class_3414 SCREAMER_JUMPSCARE_2 =
            register("screamer.jumpscare_2");

    public static final class_3414 SCREAMER_JUMPSCARE_3 =
            register("screamer.jumpscare_3");

    public static final class_3414 SCREAMER_JUMPSCARE_4 =
            register("screamer.jumpscare_4");

    public static final class_3414 AMBIENT_CAVE_1 =
            register("ambient.cave_1");

    /**
     * Turns the name into an id with HorrorModBYWHY.id, then passes that same id to
     * class_3414.method_47908 and as the key to class_2378.method_10230 on class_7923.field_41172,
     * and returns what method_10230 returns.
     */
    private static class_3414 register(String name) {
        class_2960 id = HorrorModBYWHY.id(name);
        return class_2378.method_10230(class_7923.field_41172, id,
                class_3414.method_47908(id));
    }

    /**
     * Has no work of its own: calling a static method loads the class, which runs every constant
     * initializer above in declaration order, so all sixteen registrations finish before this log
     * line prints.
     */
    public static void register() {
        HorrorModBYWHY.LOGGER.info("[HorrorMod] Все звуки зарегистрированы.");
    }
}
