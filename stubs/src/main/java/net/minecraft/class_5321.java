package net.minecraft;

/** Stand-in for the host: Minecraft's RegistryKey, a value's identifier within one registry. */
public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return new class_5321<>(registry.value, value);
    }

    static <T> class_5321<T> ofRegistry(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), class_2960.method_60655("minecraft", path));
    }

    public class_2960 getValue() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> other && registry.equals(other.registry) && value.equals(other.value);
    }

    @Override
    public int hashCode() { return registry.hashCode() * 31 + value.hashCode(); }

    /**
     * Minecraft's form is ResourceKey[registry / value]; this prints only registry/value.
     */
    @Override
    public String toString() { return registry + "/" + value; }
}
