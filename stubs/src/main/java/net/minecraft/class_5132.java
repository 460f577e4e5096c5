package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host: Minecraft's DefaultAttributeContainer and its Builder. */
public final class class_5132 {
    private class_5132() {}

    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> values = new HashMap<>();

        public class_5133 method_26868(class_6880<class_1320> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public double get(class_6880<class_1320> attribute, double fallback) {
            return values.getOrDefault(attribute, fallback);
        }
    }
}
