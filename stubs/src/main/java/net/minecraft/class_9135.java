package net.minecraft;

/** Stand-in for the host: Minecraft's PacketCodecs for a boolean and an int. */
public final class class_9135 {
    public static final class_9139<class_9129, Boolean> field_48547 = new class_9139<>() {
        public void encode(class_9129 buf, Boolean value) { buf.writeBoolean(value); }
        public Boolean decode(class_9129 buf) { return buf.readBoolean(); }
    };

    public static final class_9139<class_9129, Integer> field_48550 = new class_9139<>() {
        public void encode(class_9129 buf, Integer value) { buf.writeInt(value); }
        public Integer decode(class_9129 buf) { return buf.readInt(); }
    };

    private class_9135() {}
}
