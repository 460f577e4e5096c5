/*
 * Holds each player's sanity from 0 to 100, keyed by UUID, as world-saved data. getSanity returns
 * MAX_SANITY for players with no entry, and every write in this class goes through setSanity,
 * which clamps and calls method_80. CODEC stores the map with UUIDs as strings under "Sanities"
 * and on load skips keys that UUID.fromString rejects; get looks the instance up in a world's
 * method_17983 with TYPE.
 */
package why.modid.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_3218;

public class SanityState extends class_18 {

    public static final int MAX_SANITY = 100;
    public static final int MIN_SANITY = 0;

    /** UUID игрока → текущий рассудок */
    private final Map<UUID, Integer> sanities = new HashMap<>();

    public int getSanity(UUID uuid) {
        // New players read as full: with no entry the result is 100, and nothing is stored until a
        // write.
        return sanities.getOrDefault(uuid, MAX_SANITY);
    }

    public void setSanity(UUID uuid, int value) {
        // Example: 105 becomes 100 and -3 becomes 0.
        int clamped = Math.max(MIN_SANITY, Math.min(MAX_SANITY, value));
        sanities.put(uuid, clamped);
        method_80();
    }

    /**
     * Example: changeSanity(id, -10) for a player without an entry stores 90.
     */
    public void changeSanity(UUID uuid, int delta) {
        setSanity(uuid, getSanity(uuid) + delta);
    }

    private static final Codec<SanityState> CODEC =
            RecordCodecBuilder.create(inst -> inst.group(
                    Codec.unboundedMap(
                            Codec.STRING,
                            Codec.INT
                    ).fieldOf("Sanities").forGetter(s -> {
                        Map<String, Integer> map = new HashMap<>();
                        s.sanities.forEach((k, v) -> map.put(k.toString(), v));
                        return map;
                    })
            ).apply(inst, map -> {
                SanityState state = new SanityState();
                map.forEach((k, v) -> {
                    // Values are not clamped on load, so saved numbers outside 0 to 100 come back
                    // unchanged until the next setSanity.
                    try { state.sanities.put(UUID.fromString(k), v); }
                    catch (IllegalArgumentException ignored) {}
                });
                return state;
            }));

    private static final class_10741<SanityState> TYPE =
            new class_10741<>("horror_mod_sanity", SanityState::new, CODEC, null);

    public static SanityState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE);
    }
}
