package net.minecraft;

import host.Console;
import net.minecraft.server.MinecraftServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for the host: Minecraft's ServerWorld, the overworld: time, entity ticking, saved states. */
public class class_3218 extends class_1937 {
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(class_5321.ofRegistry("dimension"), class_2960.method_60655("minecraft", "overworld"));

    private final class_26 states;
    private final class_5217 properties = new class_5217();

    public class_3218(MinecraftServer server, Path dataFolder) {
        super(server);
        this.states = new class_26(dataFolder);
    }

    public class_5321<class_1937> method_27983() { return field_25179; }

    public class_26 method_17983() { return states; }

    public class_5217 method_8401() { return properties; }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) if (entity instanceof class_3222 player) players.add(player);
        return players;
    }

    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities); }

    public class_1297 method_66347(UUID uuid) {
        for (class_1297 entity : entities) if (entity.method_5667().equals(uuid)) return entity;
        return null;
    }

    public void method_65096(class_2400 particle, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Prints instead of sending particle packets to nearby players; the offsets and speed are
        // ignored.
        Console.print("particles", particle.id() + " x" + count + " at " + Console.num(x) + " " + Console.num(y) + " " + Console.num(z));
    }

    /** One tick: time runs on, then every entity ages by one and ticks. */
    public void tick() {
        time++;
        // Unlike Minecraft, where the time of day keeps growing and is taken modulo 24000 when
        // read, it wraps here.
        timeOfDay = (timeOfDay + 1) % 24000;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (entity.isRemoved()) continue;
            entity.field_6012++;
            entity.method_5773();
        }
    }
}
