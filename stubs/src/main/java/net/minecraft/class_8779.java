package net.minecraft;

import java.util.Set;

/** Stand-in for the host: Minecraft's AdvancementEntry, an advancement's id and criteria. */
public record class_8779(class_2960 id, Set<String> criteria) {}
