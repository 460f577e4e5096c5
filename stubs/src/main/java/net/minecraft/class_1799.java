package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host: Minecraft's ItemStack, an item, a count and data components. */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /**
     * On EMPTY this returns null, unlike Minecraft, whose empty stack gives the air item.
     */
    public class_1792 method_7909() {
        return item;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public class_2561 method_7964() {
        class_2561 custom = (class_2561) components.get(class_9334.field_49631);
        return custom != null ? custom : item.method_63680();
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    /** Whether the two stacks hold the same item with the same data, so they may merge. */
    public boolean canMerge(class_1799 other) {
        return item == other.item && components.equals(other.components);
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : item.id() + " x" + count;
    }
}
