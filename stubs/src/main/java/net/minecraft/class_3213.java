package net.minecraft;

import host.Console;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the host: Minecraft's ServerBossBar; prints each player who starts or stops seeing it. */
public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(name, color, style);
    }

    public void method_14088(class_3222 player) {
        if (players.add(player)) Console.print("bossbar", "+" + player.method_5477().getString() + " " + name().getString());
    }

    public void method_14089(class_3222 player) {
        if (players.remove(player)) Console.print("bossbar", "-" + player.method_5477().getString() + " " + name().getString());
    }
}
