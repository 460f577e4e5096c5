package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

/** Stand-in for the host: Minecraft's ServerCommandSource, a command run by a player. */
public class class_2168 {
    private final class_3222 player;
    private final MinecraftServer server;

    public class_2168(class_3222 player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer method_9211() { return server; }

    public boolean hasPermissionLevel(int level) {
        // A source with no player fails every check, unlike the game's server console.
        return player != null && player.permissionLevel() >= level;
    }
}
