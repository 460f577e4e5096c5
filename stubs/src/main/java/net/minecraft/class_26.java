package net.minecraft;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host: Minecraft's PersistentStateManager. A state is read from data/ID.json of
 * the world folder through its codec when the file exists, else made new; dirty states are
 * written back through the codec on save.
 */
public class class_26 {
    private final Path folder;
    private final Map<String, Entry> loaded = new HashMap<>();

    private record Entry(class_10741<?> type, class_18 state) {}

    public class_26(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        Entry entry = loaded.get(type.id());
        if (entry == null) {
            Path file = folder.resolve(type.id() + ".json");
            T state;
            try {
                // A file that fails to parse or decode throws out of here, whereas the game logs
                // the error and starts a new state.
                state = Files.exists(file)
                        ? type.codec().decode(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)))
                        : type.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            entry = new Entry(type, state);
            loaded.put(type.id(), entry);
        }
        return (T) entry.state();
    }

    public void save() {
        for (Entry entry : loaded.values()) {
            if (entry.state().isDirty()) write(entry.type(), entry.state());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends class_18> void write(class_10741<T> type, class_18 state) {
        try {
            Files.createDirectories(folder);
            String json = new GsonBuilder().setPrettyPrinting().create().toJson(type.codec().encode((T) state));
            Files.writeString(folder.resolve(type.id() + ".json"), json, StandardCharsets.UTF_8);
            state.setDirty(false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
