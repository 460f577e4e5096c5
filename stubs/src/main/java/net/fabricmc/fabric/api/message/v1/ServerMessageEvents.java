package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;
import net.minecraft.class_7471;

/** Stand-in for the host: Fabric's ServerMessageEvents; the message type parameters are not modelled. */
public final class ServerMessageEvents {
    public static final Event<ChatMessage> CHAT_MESSAGE = new Event<>();

    private ServerMessageEvents() {}

    public interface ChatMessage {
        void onChatMessage(class_7471 message, class_3222 sender, Object params);
    }
}
