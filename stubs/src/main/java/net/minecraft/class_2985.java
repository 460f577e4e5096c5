package net.minecraft;

import host.Console;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in for the host: Minecraft's PlayerAdvancementTracker; a completed advancement is printed once. */
public class class_2985 {
    private final Map<class_2960, Set<String>> granted = new HashMap<>();

    public boolean method_12878(class_8779 advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        Set<String> done = granted.computeIfAbsent(advancement.id(), id -> new HashSet<>());
        if (!done.add(criterion)) return false;
        // Minecraft also grants the advancement's rewards once every criterion is met; this stub
        // only prints the id.
        if (done.containsAll(advancement.criteria())) Console.print("advancement", advancement.id().toString());
        return true;
    }
}
