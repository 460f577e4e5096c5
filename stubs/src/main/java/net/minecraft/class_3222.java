package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

/** Stand-in for the host: Minecraft's ServerPlayerEntity. */
public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    private final MinecraftServer server;
    private final class_2985 advancements = new class_2985();
    private int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    public MinecraftServer server() { return server; }

    /**
     * The player's world, always the server's. Generic so that the mod's "instanceof class_3218"
     * tests on it compile on Java 17, which refuses a test whose answer the types already give.
     */
    @SuppressWarnings("unchecked")
    public <W extends class_1937> W method_51469() { return (W) method_73183(); }

    public class_2985 method_14236() { return advancements; }

    /** A sound played from a player on the server goes to the players around, not to that player: none here. */
    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }

    public int permissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int level) { permissionLevel = level; }
}
