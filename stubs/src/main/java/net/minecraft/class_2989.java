package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for the host: Minecraft's ServerAdvancementLoader: data/NAMESPACE/advancement/PATH.json on the classpath. */
public class class_2989 {
    private final Map<class_2960, Optional<class_8779>> loaded = new HashMap<>();

    public class_8779 method_12896(class_2960 id) {
        // Loaded on first lookup and cached, misses included; Minecraft loads every advancement
        // from data packs at reload.
        return loaded.computeIfAbsent(id, this::load).orElse(null);
    }

    private Optional<class_8779> load(class_2960 id) {
        String path = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return Optional.of(new class_8779(id, json.getAsJsonObject("criteria").keySet()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
