package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.Console;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1267;
import net.minecraft.class_2168;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the host: Minecraft's integrated server with one world, the overworld, kept in a
 * world folder, and one player.
 */
public class MinecraftServer {
    private final Path folder;
    private final class_3218 overworld;
    private final class_3324 players = new class_3324();
    private final class_2989 advancements = new class_2989();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int ticks;

    /** The world folder is made when the server opens the world, as the game does for a new world. */
    public MinecraftServer(Path folder) {
        this.folder = folder;
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.overworld = new class_3218(this, folder.resolve("data"));
        for (var listener : CommandRegistrationCallback.EVENT.listeners()) listener.register(dispatcher, null, null);
    }

    /** Host side: the player joins at 0.5 64 0.5 in survival; an offline player's id comes from the name. */
    public class_3222 join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, overworld, new GameProfile(id, name));
        player.method_5808(0.5, 64, 0.5, 0, 0);
        players.add(player);
        overworld.method_8649(player);
        return player;
    }

    public Iterable<class_3218> method_3738() { return List.of(overworld); }

    public class_3218 method_30002() { return overworld; }

    public int method_3780() { return ticks; }

    public class_3324 method_3760() { return players; }

    public class_2989 method_3851() { return advancements; }

    public void method_3776(class_1267 difficulty, boolean forced) {
        overworld.method_8401().setDifficulty(difficulty);
        Console.print("difficulty", difficulty.id);
    }

    public Path method_27050(class_5218 path) { return folder.resolve(path.relative()).normalize(); }

    /** One server tick: the world and its entities, then END_SERVER_TICK. */
    public void tick() {
        ticks++;
        overworld.tick();
        for (var listener : ServerTickEvents.END_SERVER_TICK.listeners()) listener.onEndTick(this);
    }

    /** Runs a command as the player through the dispatcher and prints its result or error. */
    public int runCommand(class_3222 player, String command) {
        try {
            int result = dispatcher.execute(command, new class_2168(player, this));
            Console.print("command", command + " -> " + result);
            return result;
        } catch (CommandSyntaxException e) {
            Console.print("command", command + " -> " + e.getMessage());
            return 0;
        }
    }

    public void save() {
        overworld.method_17983().save();
    }

    /** The player leaves, SERVER_STOPPED fires, and the world's states are saved. */
    public void stop() {
        for (class_3222 player : players.method_14571()) {
            for (var listener : ServerPlayConnectionEvents.DISCONNECT.listeners()) listener.onPlayDisconnect(player.field_13987, this);
        }
        for (var listener : ServerLifecycleEvents.SERVER_STOPPED.listeners()) listener.onServerStopped(this);
        save();
    }
}
