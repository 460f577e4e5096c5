/*
 * Per-world saved data holding the UUIDs of players for whom the Stalker join event has already
 * run. StalkerJoinHandler reads it with hasJoined and adds to it with markJoined. get fetches the
 * instance from the world's storage using TYPE under the id horror_mod_stalker_join, and CODEC
 * stores it as a list of strings.
 */
package why.modid.world;

import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_3218;

public class StalkerJoinState extends class_18 {

    private final Set<UUID> joinedPlayers = new HashSet<>();

    public boolean hasJoined(UUID uuid) {
        return joinedPlayers.contains(uuid);
    }

    public void markJoined(UUID uuid) {
        // The set ignores duplicates, so marking the same player twice leaves one entry.
        joinedPlayers.add(uuid);
        // Called after every add, so each change goes through method_80.
        method_80();
    }

    // Сохраняется как список UUID-строк; некорректные записи пропускаются
    private static final Codec<StalkerJoinState> CODEC = Codec.STRING.listOf()
            .xmap(
                    list -> {
                        StalkerJoinState state = new StalkerJoinState();
                        for (String s : list) {
                            try {
                                // A string that is not a valid UUID makes fromString throw, and
                                // that entry is skipped while the rest load.
                                state.joinedPlayers.add(UUID.fromString(s));
                            } catch (Exception ignored) {}
                        }
                        return state;
                    },
                    state -> state.joinedPlayers.stream()
                            .map(UUID::toString)
                            .toList()
            );

    private static final class_10741<StalkerJoinState> TYPE = new class_10741<>(
            "horror_mod_stalker_join",
            StalkerJoinState::new,
            CODEC,
            null
    );

    public static StalkerJoinState get(class_3218 world) {
        // StalkerJoinHandler calls this for the Overworld on every server tick.
        return world.method_17983().method_17924(TYPE);
    }
}
