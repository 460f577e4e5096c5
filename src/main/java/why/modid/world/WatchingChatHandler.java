/*
 * Hooks every chat message and, on a 1% roll that FearDirector also approves, answers only the
 * sender with one random red line from REPLIES.
 */
package why.modid.world;

import java.util.Random;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public class WatchingChatHandler {

    private static final float CHANCE = 0.01f;

    private static final String[] REPLIES = {
            "§4Я слышу тебя.",
            "§4И я здесь.",
            "§4Продолжай говорить.",
            "§4Кто ещё это читает?",
    };

    private static final Random RANDOM = new Random();

    public static void register() {
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
            // The roll comes first, so FearDirector is asked for about one message in a hundred.
            // Senders whose world is not a class_3218 get no reply.
            if (RANDOM.nextFloat() >= CHANCE) return;

            if (sender.method_51469() instanceof class_3218 world) {
                if (!FearDirector.tryAmbientScare(world)) return;
                String reply = REPLIES[RANDOM.nextInt(REPLIES.length)];
                sender.method_7353(class_2561.method_43470(reply).method_27692(class_124.field_1079), false);
            }
        });
    }
}
