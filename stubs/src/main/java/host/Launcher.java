package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_1267;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1317;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import net.minecraft.class_433;
import net.minecraft.class_490;
import net.minecraft.class_7471;
import net.minecraft.class_7923;
import net.minecraft.class_927;
import net.minecraft.server.MinecraftServer;

import javax.imageio.ImageIO;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Stand-in for the host, not part of the mod: does what Fabric Loader and Minecraft do to start
 * the mod. It reads fabric.mod.json, runs the main and client entrypoints (or, given "datagen",
 * the data generators), starts a server with one world and one player joined by the client, and
 * runs console lines (see README) until "stop" or the end of input.
 */
public final class Launcher {
    private static boolean loaded;
    private static class_310 client;
    private static Map<class_1299<?>, class_927<?, ?, ?>> renderers;

    private MinecraftServer server;
    private class_3222 player;

    static {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("java.awt.headless", "true");
    }

    public static void main(String[] args) throws IOException {
        boolean datagen = args.length > 0 && args[0].equals("datagen");
        Launcher launcher = new Launcher();
        launcher.loadMod(datagen);
        if (datagen) return;
        launcher.start(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!launcher.run(line)) break;
        }
        launcher.stop();
    }

    /** Loads the mod once per process, as Fabric Loader does. */
    public void loadMod(boolean datagen) {
        if (loaded) return;
        loaded = true;
        Objects.requireNonNull(class_2246.field_10124);
        Objects.requireNonNull(class_1802.field_8606);
        Objects.requireNonNull(class_1299.field_6051);
        JsonObject entrypoints = readModJson().getAsJsonObject("entrypoints");
        for (Object main : instances(entrypoints.getAsJsonArray("main"))) ((ModInitializer) main).onInitialize();
        client = new class_310();
        for (Object entry : instances(entrypoints.getAsJsonArray("client"))) ((ClientModInitializer) entry).onInitializeClient();
        renderers = EntityRendererRegistry.createAll();
        renderers.values().forEach(renderer -> class_332.texture(renderer.texture()));
        for (class_1761 group : class_7923.field_44687.values()) {
            Console.print("itemgroup", class_7923.field_44687.method_10221(group) + " " + group.name().getString() + ", icon "
                    + group.icon().method_7909().id() + ": "
                    + group.entries().stream().map(s -> s.method_7909().id().toString()).collect(Collectors.joining(", ")));
        }
        if (datagen) {
            for (Object entry : instances(entrypoints.getAsJsonArray("fabric-datagen"))) {
                ((DataGeneratorEntrypoint) entry).onInitializeDataGenerator(new FabricDataGenerator());
            }
            Console.print("datagen", "done");
        }
    }

    private static JsonObject readModJson() {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Iterable<Object> instances(JsonArray classes) {
        // Each entry is taken as a class name and built with its no-argument constructor; Fabric
        // Loader also accepts entries written as objects naming an adapter, which fail here at
        // getAsString.
        return () -> classes.asList().stream().<Object>map(name -> {
            try {
                return Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create entrypoint " + name, e);
            }
        }).iterator();
    }

    /** Starts a server on the world folder; the player joins, and so does the client. */
    public void start(Path worldFolder) {
        loadMod(false);
        server = new MinecraftServer(worldFolder);
        player = server.join("Player");
        client.join(player);
    }

    public void stop() {
        server.stop();
        client.leave();
        server = null;
        player = null;
    }

    public MinecraftServer server() { return server; }

    public class_3222 player() { return player; }

    public class_310 client() { return client; }

    public Map<class_1299<?>, class_927<?, ?, ?>> renderers() { return renderers; }

    /** Runs one console line; false once the line is "stop". */
    public boolean run(String line) {
        String[] a = line.trim().split(" +");
        try {
            if (line.isBlank()) return true;
            if (line.trim().startsWith("/")) {
                server.runCommand(player, line.trim().substring(1));
                return true;
            }
            class_3218 world = player.method_51469();
            switch (a[0]) {
                case "stop" -> { return false; }
                case "say" -> {
                    String text = line.trim().substring(3).trim();
                    Console.print("chat", "<" + player.method_5477().getString() + "> " + text);
                    for (var listener : ServerMessageEvents.CHAT_MESSAGE.listeners()) {
                        // The message parameters go in as null, where Fabric hands chat listeners
                        // the message type's parameters.
                        listener.onChatMessage(new class_7471(class_2561.method_43470(text)), player, null);
                    }
                }
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    // Each step ticks the server and then the client once, keeping the two in
                    // lockstep, where Minecraft's client ticks on its own clock.
                    for (int i = 0; i < n; i++) {
                        server.tick();
                        client.tick();
                    }
                }
                case "time" -> world.setTimeOfDay(a[1].equals("day") ? 1000 : a[1].equals("night") ? 13000 : Long.parseLong(a[1]));
                case "gamemode" -> player.setGameMode(a[1]);
                case "op" -> player.setPermissionLevel(4);
                case "difficulty" -> server.method_3776(class_1267.byId(a[1]), true);
                case "tp" -> {
                    player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                    if (a.length > 5) {
                        player.method_36456(Float.parseFloat(a[4]));
                        player.setPitch(Float.parseFloat(a[5]));
                    }
                }
                case "give" -> {
                    class_1792 item = Objects.requireNonNull(class_7923.field_41178.get(class_2960.parse(a[1])), "unknown item " + a[1]);
                    player.method_31548().method_7394(new class_1799(item, a.length > 2 ? Integer.parseInt(a[2]) : 1));
                }
                case "select" -> player.method_31548().selectedSlot = Integer.parseInt(a[1]);
                case "use" -> {
                    class_1799 held = player.method_5998(class_1268.field_5808);
                    if (!held.method_7960()) held.method_7909().method_7836(world, player, class_1268.field_5808);
                }
                case "setblock" -> {
                    class_2248 block = Objects.requireNonNull(class_7923.field_41175.get(class_2960.parse(a[4])), "unknown block " + a[4]);
                    world.method_8501(pos(a, 1), block.method_9564());
                }
                case "useblock" -> {
                    class_2338 pos = pos(a, 1);
                    class_2680 state = world.method_8320(pos);
                    state.method_26204().use(state, world, pos, player, new class_3965(pos));
                    if (world.method_8321(pos) instanceof class_2595 chest) Console.print("screen", "chest " + chest);
                }
                case "break" -> {
                    class_2338 pos = pos(a, 1);
                    class_2680 state = world.method_8320(pos);
                    var blockEntity = world.method_8321(pos);
                    player.swingHand();
                    // Only PlayerBlockBreakEvents.AFTER fires, once the block is gone; Fabric
                    // fires BEFORE first as well and lets a listener cancel the break.
                    if (world.method_8651(pos, true, player)) {
                        for (var listener : PlayerBlockBreakEvents.AFTER.listeners()) listener.afterBlockBreak(world, player, pos, state, blockEntity);
                    }
                }
                case "summon" -> {
                    class_1297 entity = type(a[1]).method_5883(world, class_3730.COMMAND);
                    entity.method_5808(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0, 0);
                    // A fifth word goes to method_5780 on the new entity, where Minecraft's summon
                    // takes entity NBT after the position.
                    if (a.length > 5) entity.method_5780(a[5]);
                    world.method_8649(entity);
                }
                case "naturalspawn" -> {
                    class_1299<?> type = type(a[1]);
                    class_2338 pos = pos(a, 2);
                    if (BiomeModifications.spawnsIn(type, world.method_27983()) && class_1317.canSpawn(type, world, class_3730.NATURAL, pos)) {
                        class_1297 entity = type.method_5883(world, class_3730.NATURAL);
                        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0, 0);
                        world.method_8649(entity);
                    } else {
                        Console.print("naturalspawn", "refused " + a[1] + " at " + pos);
                    }
                }
                case "hurt" -> {
                    class_1297 attacker = a.length > 3 ? nearest(world, type(a[3])) : null;
                    player.method_64397(world, new class_1282(attacker), Float.parseFloat(a[1]));
                }
                case "attack" -> {
                    class_1297 target = Objects.requireNonNull(nearest(world, type(a[1])), "no " + a[1] + " here");
                    // The amount, 1 when none is given, is dealt as it stands, where a Minecraft
                    // attack works it out from the weapon, the attack cooldown and critical hits.
                    player.swingHand();
                    ((class_1309) target).method_64397(world, new class_1282(player), a.length > 2 ? Float.parseFloat(a[2]) : 1);
                }
                case "sleep" -> player.setSleeping(true);
                case "wake" -> player.method_18400();
                case "sprint" -> player.setSprinting(a[1].equals("on"));
                case "respawn" -> {
                    if (player.method_5805()) throw new IllegalStateException("the player is not dead");
                    player.revive();
                    player.method_5808(0.5, 64, 0.5, 0, 0);
                    // The same player object is revived and passed as both the old and the new
                    // player with alive false, where Minecraft builds a new player entity on
                    // respawn.
                    for (var listener : ServerPlayerEvents.AFTER_RESPAWN.listeners()) listener.afterRespawn(player, player, false);
                }
                case "entities" -> world.entities().forEach(e -> Console.print("entities", describe(e)));
                case "inventory" -> {
                    for (int i = 0; i < player.method_31548().method_5439(); i++) {
                        class_1799 stack = player.method_31548().method_5438(i);
                        if (!stack.method_7960()) Console.print("inventory", i + " " + stack + " " + stack.method_7964().getString());
                    }
                }
                case "effects" -> {
                    for (class_1293 effect : player.effects()) {
                        Console.print("effects", effect.effect().comp_349().id() + " " + effect.method_5584() + " " + effect.amplifier());
                    }
                    if (player.fireTicks() > 0) Console.print("effects", "fire " + player.fireTicks());
                }
                case "screen" -> client.method_1507(switch (a[1]) {
                    case "inventory" -> new class_490(client.field_1724);
                    case "pause" -> new class_433(true);
                    case "close" -> null;
                    default -> throw new IllegalArgumentException("screen inventory|pause|close");
                });
                case "click" -> {
                    String label = line.trim().substring(5).trim();
                    Objects.requireNonNull(client.field_1755, "no screen is open").buttons().stream()
                            .filter(b -> Console.strip(b.message().getString()).equals(label)).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("no button " + label)).press();
                }
                case "frame" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    for (int i = 0; i < n; i++) client.render();
                }
                case "screenshot" -> ImageIO.write(client.render().image(), "png", Path.of(a[1]).toFile());
                case "title" -> Console.print("title", client.method_22683().title());
                case "save" -> server.save();
                default -> throw new IllegalArgumentException("unknown console line: " + line);
            }
        } catch (RuntimeException | IOException e) {
            Console.print("error", String.valueOf(e.getMessage()));
        }
        return true;
    }

    /** The block position written as three words from a[first] on. */
    private static class_2338 pos(String[] a, int first) {
        return new class_2338(Integer.parseInt(a[first]), Integer.parseInt(a[first + 1]), Integer.parseInt(a[first + 2]));
    }

    private static class_1299<?> type(String id) {
        return Objects.requireNonNull(class_7923.field_41177.get(class_2960.parse(id)), "unknown entity type " + id);
    }

    private class_1297 nearest(class_3218 world, class_1299<?> type) {
        return world.entities().stream().filter(e -> e.method_5864() == type && e.method_5805())
                .min(Comparator.comparingDouble(e -> e.method_5858(player))).orElse(null);
    }

    private static String describe(class_1297 e) {
        StringBuilder s = new StringBuilder(e.method_5864().id() + " " + e.method_5667() + " at "
                + Console.num(e.method_23317()) + " " + Console.num(e.method_23318()) + " " + Console.num(e.method_23321())
                + " tags " + e.method_5752() + " name " + e.method_5477().getString());
        if (e instanceof class_1309 living) s.append(" health ").append(Console.num(living.method_6032()));
        if (e instanceof class_1308 mob && mob.method_5968() != null) s.append(" target ").append(mob.method_5968().method_5477().getString());
        return s.toString();
    }
}
