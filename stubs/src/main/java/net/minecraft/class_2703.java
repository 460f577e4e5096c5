package net.minecraft;

import java.util.Collection;
import java.util.EnumSet;
import java.util.stream.Collectors;

/** Stand-in for the host: Minecraft's PlayerListS2CPacket, entries put in the tab list. */
public class class_2703 implements class_2596 {
    private final EnumSet<class_5893> actions;
    private final Collection<class_3222> players;

    public class_2703(EnumSet<class_5893> actions, Collection<class_3222> players) {
        this.actions = actions;
        this.players = players;
    }

    @Override
    public String toString() {
        return players.stream().map(p -> "+" + p.method_5477().getString() + " " + p.method_5667())
                .collect(Collectors.joining(", ")) + " " + actions;
    }

    /**
     * Fewer actions than the game's enum.
     */
    public enum class_5893 {
        field_29136, field_40700, field_29139, field_29137, field_29138
    }
}
