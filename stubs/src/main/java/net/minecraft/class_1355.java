package net.minecraft;

import java.util.Map;
import java.util.TreeMap;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host: Minecraft's GoalSelector; it only keeps the goals by priority. */
public class class_1355 {
    private final Map<Integer, List<class_1352>> goals = new TreeMap<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.computeIfAbsent(priority, p -> new ArrayList<>()).add(goal);
    }
}
