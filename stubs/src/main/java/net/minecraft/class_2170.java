package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Predicate;

/** Stand-in for the host: Minecraft's CommandManager helpers. */
public final class class_2170 {
    public static final int field_31839 = 2;

    private class_2170() {}

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static Predicate<class_2168> method_71774(int level) {
        return source -> source.hasPermissionLevel(level);
    }
}
