package why.modid.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Пакет скримера — сервер просит клиента показать jumpscare.
 * <p>
 * <b>Типы (type):</b>
 * <ul>
 *   <li>0 — стандартный скример</li>
 *   <li>1 — cave scare</li>
 *   <li>2 — night scare</li>
 *   <li>3 — water scare</li>
 * </ul>
 *
 * <b>Интенсивность (intensity):</b>
 * <ul>
 *   <li>0 — минорный</li>
 *   <li>1 — нормальный</li>
 *   <li>2 — интенсивный</li>
 * </ul>
 */
public record ScreamerPayload(int type, int intensity) implements class_8710 {

    // Типы скримеров
    public static final int TYPE_DEFAULT  = 0;
    public static final int TYPE_CAVE     = 1;
    public static final int TYPE_NIGHT    = 2;
    public static final int TYPE_WATER    = 3;
    /**
     * Types 4 to 7 go beyond the class doc list. The codec accepts any int, so type is not limited
     * to these constants.
     */
    public static final int TYPE_DEEP     = 4;
    public static final int TYPE_HURT     = 5;  // урон
    public static final int TYPE_MINE     = 6;
    public static final int TYPE_SLEEP    = 7;

    // Интенсивности
    public static final int INTENSITY_MINOR   = 0;
    public static final int INTENSITY_NORMAL  = 1;
    public static final int INTENSITY_INTENSE = 2;

    /**
     * This form fixes NORMAL intensity, while SanityNetwork.sendScreamer always picks a random
     * one.
     */
    public ScreamerPayload() {
        this(TYPE_DEFAULT, INTENSITY_NORMAL);
    }

    public static final class_8710.class_9154<ScreamerPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("horror-mod-by-why", "screamer"));

    /**
     * Writes two ints, type first and then intensity. Swapping the pairs would swap the fields on
     * the wire.
     */
    public static final class_9139<class_9129, ScreamerPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48550, ScreamerPayload::type,
                    class_9135.field_48550, ScreamerPayload::intensity,
                    ScreamerPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
