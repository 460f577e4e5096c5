package why.modid.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Пакет "состояние погони" — сервер сообщает клиенту, что началась или
 * закончилась погоня за игроком.
 *
 * active = true  → погоня начата
 * active = false → погоня завершена
 */
public record ChaseStatePayload(boolean active) implements class_8710 {

    /**
     * The id horror-mod-by-why:chase_state must match on server and client, and SanityNetwork
     * registers it before any send.
     */
    public static final class_8710.class_9154<ChaseStatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("horror-mod-by-why", "chase_state"));

    /**
     * Only the single boolean is written. On receipt the constructor reference rebuilds the record
     * from it.
     */
    public static final class_9139<class_9129, ChaseStatePayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48547, ChaseStatePayload::active,
                    ChaseStatePayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
