/*
 * On the server tick, once every 101 ticks, checks whether the note has been written; if not, and
 * the ritual is complete or any online player has sanity at or below 20, it sets the persistent
 * written flag and writes a fixed text file into the world's save folder.
 */
package why.modid.world;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/// When the ritual is complete or any online player's sanity is at or below the threshold,
/// a one-time note file is written into the world's save folder.
public class UnsettlingNoteHandler {

    private static final int SANITY_THRESHOLD = 20;
    /**
     * Static and not reset on server stop; a check sets it to 100 and the next 100 ticks only
     * count it down, so checks run every 101 ticks.
     */
    private static int checkCooldown = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Check once every 100 ticks
            if (checkCooldown > 0) { checkCooldown--; return; }
            checkCooldown = 100;

            class_3218 overworld = server.method_30002();
            if (overworld == null) return;

            NoteState note = NoteState.get(overworld);
            // The flag lives in the overworld's saved NoteState, so the note is written at most
            // once per world.
            if (note.isNoteWritten()) return;

            RitualState ritual = RitualState.get(overworld);
            boolean trigger = ritual.isRitualComplete();

            if (!trigger) {
                SanityState sanity = SanityState.get(overworld);
                for (class_3222 player : server.method_3760().method_14571()) {
                    if (sanity.getSanity(player.method_5667()) <= SANITY_THRESHOLD) {
                        trigger = true;
                        break;
                    }
                }
            }

            if (!trigger) return;

            // The flag is set before the write, so an IOException, swallowed below, leaves the
            // note unwritten without a later retry.
            note.setNoteWritten(true);
            writeNote(server);
        });
    }

    private static void writeNote(MinecraftServer server) {
        try {
            Path root = server.method_27050(class_5218.field_24188);
            Path noteFile = root.resolve("СЛЕД.txt");
            String content =
                "Ты открыл эту папку не просто так.\r\n" +
                "Он знает, что ты был здесь.\r\n" +
                "Собери страницы. Заверши ритуал. Выбери конец.\r\n" +
                "— из недр The Burned One\r\n";
            // Files.write creates the file or truncates an existing one; lines end in CRLF and the
            // text is encoded as UTF-8.
            Files.write(noteFile, content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {}
    }
}
