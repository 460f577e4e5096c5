package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Stand-in for the host: Minecraft's Text. A translatable text resolves against every
 * assets/NAMESPACE/lang/en_us.json on the classpath; an unknown key reads as itself.
 */
public class class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;

    private class_2561(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key);
    }

    /** The host prints no colours, so the formatting changes nothing it shows. */
    public class_2561 method_27692(class_124 formatting) {
        return this;
    }

    public String getString() {
        return literal != null ? literal : translate(key);
    }

    @Override
    public String toString() { return getString(); }

    public static synchronized String translate(String key) {
        if (language == null) language = loadLanguage();
        return language.getOrDefault(key, key);
    }

    private static Map<String, String> loadLanguage() {
        Map<String, String> entries = new HashMap<>();
        try {
            Enumeration<URL> roots = class_2561.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only assets folders on the plain file system are read and language files inside
                // jars are skipped, unlike the game, which also reads them from jars.
                if (!"file".equals(root.getProtocol())) continue;
                try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                    for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                        Path file = namespace.resolve("lang/en_us.json");
                        if (!Files.exists(file)) continue;
                        try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot read the language files", e);
        }
        return entries;
    }
}
