package net.minecraft;

/** Stand-in for the host: Minecraft's ClientPlayNetworkHandler: a chat command goes to the server as the player's. */
public class class_634 {
    private final class_3222 player;

    public class_634(class_3222 player) { this.player = player; }

    public void method_45730(String command) {
        player.server().runCommand(player, command);
    }
}
