package net.minecraft;

import java.util.List;
import java.util.UUID;

/** Stand-in for the host: Minecraft's PlayerRemoveS2CPacket, entries taken out of the tab list. */
public record class_7828(List<UUID> uuids) implements class_2596 {
    @Override
    public String toString() { return "-" + uuids; }
}
