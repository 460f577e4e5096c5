package net.minecraft;

import java.nio.ByteBuffer;

/** Stand-in for the host: Minecraft's RegistryByteBuf, the bytes of one packet. */
public class class_9129 {
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);

    public void writeInt(int value) { bytes.putInt(value); }

    public int readInt() { return bytes.getInt(); }

    public void writeBoolean(boolean value) { bytes.put((byte) (value ? 1 : 0)); }

    public boolean readBoolean() { return bytes.get() != 0; }

    /** Written bytes become readable from the start. */
    public void flip() { bytes.flip(); }
}
