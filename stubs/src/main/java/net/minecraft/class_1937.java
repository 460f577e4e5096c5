package net.minecraft;

import host.Console;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the host: Minecraft's World. Flat terrain: stone up to y = 63, air from y = 64,
 * bottom y = -64; the blocks set over it are kept in a map. Sky light is 15 by day and 4 by night
 * where only air is above; a light-giving block gives its level less the distance in blocks.
 */
public class class_1937 {
    public static final int GROUND_TOP = 63;
    public static final int BOTTOM = -64;

    public final class_5819 field_9229 = class_5819.method_43047();
    final Map<class_2338, class_2680> blocks;
    final Map<class_2338, class_2586> blockEntities;
    final List<class_1297> entities;
    private final boolean client;
    private final MinecraftServer server;
    long time;
    long timeOfDay;

    protected class_1937(MinecraftServer server, boolean client, Map<class_2338, class_2680> blocks,
                         Map<class_2338, class_2586> blockEntities, List<class_1297> entities) {
        this.server = server;
        this.client = client;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
        this.entities = entities;
    }

    protected class_1937(MinecraftServer server) {
        this(server, false, new HashMap<>(), new HashMap<>(), new ArrayList<>());
    }

    public boolean method_8608() { return client; }

    public MinecraftServer method_8503() { return server; }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        int y = pos.method_10264();
        return (y >= BOTTOM && y <= GROUND_TOP ? class_2246.STONE : class_2246.field_10124).method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * The flags are ignored and the result is always true, whereas Minecraft's World returns false
     * outside the build limit or when nothing changed, and uses the flags to pick neighbour
     * updates and client sync.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.method_26204() == class_2246.field_10034) blockEntities.put(pos, new class_2595());
        Console.print("block", pos + " " + state.method_26204().id());
        return true;
    }

    /**
     * The drop flag and the breaker are ignored, so nothing ever drops here, unlike the game,
     * which drops the block's loot when the flag is true.
     */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        if (method_8320(pos).method_26215()) return false;
        return method_8501(pos, class_2246.field_10124.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.method_5829().intersects(box)
                    && predicate.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public List<class_1297> entities() { return entities; }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        class_1297.printSound(sound, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, volume, pitch);
    }

    /** The first air above the highest block of the column. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        // The heightmap type is ignored and any block but air counts, whereas the game's heightmap
        // types differ in what they skip.
        int top = GROUND_TOP;
        for (class_2338 pos : blocks.keySet()) {
            if (pos.method_10263() == x && pos.method_10260() == z) top = Math.max(top, pos.method_10264());
        }
        for (int y = top; y >= BOTTOM; y--) {
            if (!method_8320(new class_2338(x, y, z)).method_26215()) return y + 1;
        }
        return BOTTOM;
    }

    public int method_22339(class_2338 pos) {
        int light = method_8624(class_2902.class_2903.field_13202, pos.method_10263(), pos.method_10260()) <= pos.method_10264()
                ? (method_23886() ? 4 : 15) : 0;
        for (Map.Entry<class_2338, class_2680> entry : blocks.entrySet()) {
            int luminance = entry.getValue().method_26204().luminance();
            if (luminance <= light) continue;
            class_2338 p = entry.getKey();
            int distance = Math.abs(p.method_10263() - pos.method_10263()) + Math.abs(p.method_10264() - pos.method_10264())
                    + Math.abs(p.method_10260() - pos.method_10260());
            light = Math.max(light, luminance - distance);
        }
        return light;
    }

    public boolean method_23886() {
        return timeOfDay >= 13000 && timeOfDay < 23000;
    }

    public void setTimeOfDay(long timeOfDay) { this.timeOfDay = Math.floorMod(timeOfDay, 24000); }

    /** The nearest player who is not a spectator, within range. */
    public class_1657 method_18460(class_1297 entity, double range) {
        class_1657 nearest = null;
        // A negative range is squared into a real limit here, whereas the game treats a negative
        // range as no limit.
        double best = range * range;
        for (class_1297 other : entities) {
            if (!(other instanceof class_1657 player) || player.method_7325() || player.isRemoved()) continue;
            double d = entity.method_5858(player);
            if (d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    public long method_75260() { return time; }

    /** Spawns an entity in the server world: printed, ENTITY_LOAD, and the players start tracking it. */
    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        Console.print("spawn", entity.method_5864().id() + " " + entity.method_5667() + " at "
                + Console.num(entity.method_23317()) + " " + Console.num(entity.method_23318()) + " " + Console.num(entity.method_23321()));
        for (var listener : ServerEntityEvents.ENTITY_LOAD.listeners()) listener.onLoad(entity, (class_3218) this);
        for (class_3222 player : method_8503().method_3760().method_14571()) entity.method_5837(player);
        return true;
    }

    public boolean method_8477(class_2338 pos) { return true; }

    public int method_8615() { return GROUND_TOP; }

    public int method_31607() { return BOTTOM; }

    public class_8109 method_48963() { return new class_8109(); }

    void remove(class_1297 entity) {
        entities.remove(entity);
        Console.print("remove", entity.method_5864().id() + " " + entity.method_5667());
        if (server != null) for (class_3222 player : server.method_3760().method_14571()) entity.method_5742(player);
    }
}
