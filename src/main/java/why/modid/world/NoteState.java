/*
 * Stores one boolean per world as a class_18, saved under the id horror_mod_note. Its codec
 * encodes the whole state as a bare boolean rather than as a named field. setNoteWritten calls
 * method_80 after each change. get fetches or creates the instance through
 * method_17983().method_17924(TYPE).
 */
package why.modid.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_3218;

public class NoteState extends class_18 {

    private boolean noteWritten = false;

    public boolean isNoteWritten() { return noteWritten; }

    public void setNoteWritten(boolean v) {
        this.noteWritten = v;
        method_80();
    }

    private static final Codec<NoteState> CODEC =
            Codec.BOOL.xmap(written -> {
                // Decoding sets the field directly on a new instance and does not call method_80.
                NoteState s = new NoteState();
                s.noteWritten = written;
                return s;
            }, s -> s.noteWritten);

    private static final class_10741<NoteState> TYPE =
            new class_10741<>(
                    "horror_mod_note",
                    NoteState::new,
                    CODEC,
                    null
            );

    public static NoteState get(class_3218 world) {
        return world.method_17983()
                .method_17924(TYPE);
    }
}
