package net.minecraft;

/** Stand-in for the host: Minecraft's SignedMessage, a chat message. */
public record class_7471(class_2561 content) {
    public class_2561 method_46291() { return content; }
}
