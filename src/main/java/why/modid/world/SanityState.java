package why.modid.world;

import java.util.Map;
import java.util.UUID;

public class SanityState extends net.minecraft.class_18 {

    public static final int MAX_SANITY = 100;
    public static final int MIN_SANITY = 0;

    /** UUID игрока → текущий рассудок */
    private final Map<UUID, Integer> sanities = new java.util.HashMap<>();

    public int getSanity(UUID uuid) {
        // Players with no entry read as MAX_SANITY, so everyone starts at 100.
        return sanities.getOrDefault(uuid, MAX_SANITY);
    }

    public void setSanity(UUID uuid, int value) {
        // Every write is clamped to 0..100 and ends with method_80().
        int clamped = Math.max(MIN_SANITY, Math.min(MAX_SANITY, value));
        sanities.put(uuid, clamped);
        method_80();
    }

    public void changeSanity(UUID uuid, int delta) {
        setSanity(uuid, getSanity(uuid) + delta);
    }

    private static final com.mojang.serialization.Codec<SanityState> CODEC =
            com.mojang.serialization.codecs.RecordCodecBuilder.create(inst -> inst.group(
                    com.mojang.serialization.Codec.unboundedMap(
                            com.mojang.serialization.Codec.STRING,
                            com.mojang.serialization.Codec.INT
                    ).fieldOf("Sanities").forGetter(s -> {
                        // UUID keys are written in string form because the codec map uses STRING
                        // keys.
                        java.util.Map<String, Integer> map = new java.util.HashMap<>();
                        s.sanities.forEach((k, v) -> map.put(k.toString(), v));
                        return map;
                    })
            ).apply(inst, map -> {
                SanityState state = new SanityState();
                map.forEach((k, v) -> {
                    // Keys that are not valid UUID strings are dropped while loading, and stored
                    // values are not clamped again.
                    try { state.sanities.put(UUID.fromString(k), v); }
                    catch (IllegalArgumentException ignored) {}
                });
                return state;
            }));

    private static final net.minecraft.class_10741<SanityState> TYPE =
            new net.minecraft.class_10741("horror_mod_sanity", SanityState::new, CODEC, null);

    public static SanityState get(net.minecraft.class_3218 world) {
        return world.method_17983().method_17924(TYPE);
    }
}
