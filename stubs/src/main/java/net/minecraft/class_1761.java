package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Stand-in for the host: Minecraft's ItemGroup (a creative inventory tab) with its Builder and Entries. */
public class class_1761 {
    private final Supplier<class_1799> icon;
    private final class_2561 name;
    private final class_7914 entries;

    private class_1761(Supplier<class_1799> icon, class_2561 name, class_7914 entries) {
        this.icon = icon;
        this.name = name;
        this.entries = entries;
    }

    public class_2561 name() { return name; }

    /**
     * The supplier runs on each call; Minecraft builds the icon once and keeps it.
     */
    public class_1799 icon() { return icon.get(); }

    /** The items the creative inventory shows, built from the entry collector as the game does. */
    public List<class_1799> entries() {
        List<class_1799> items = new ArrayList<>();
        // Passes a null display context, where the game passes a real one.
        entries.accept(null, item -> items.add(new class_1799(item)));
        return items;
    }

    public interface class_7914 {
        void accept(Object displayContext, class_7704 entries);
    }

    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    public static class class_7913 {
        private Supplier<class_1799> icon;
        private class_2561 name;
        private class_7914 entries;

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47321(class_2561 name) {
            this.name = name;
            return this;
        }

        public class_7913 method_47317(class_7914 entries) {
            this.entries = entries;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(icon, name, entries);
        }
    }
}
