package net.minecraft;

/** Stand-in for the host: Minecraft's Difficulty. */
public enum class_1267 {
    field_5801("peaceful"), field_5805("easy"), NORMAL("normal"), HARD("hard");

    public final String id;

    class_1267(String id) { this.id = id; }

    public static class_1267 byId(String id) {
        for (class_1267 d : values()) if (d.id.equals(id)) return d;
        throw new IllegalArgumentException("Unknown difficulty: " + id);
    }
}
