package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in for the host: Minecraft's PacketCodec, writing a value to a buffer and reading it back. */
public interface class_9139<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, Function<C, T1> from, Function<T1, C> to) {
        return new class_9139<>() {
            public void encode(B buf, C value) { codec.encode(buf, from.apply(value)); }
            public C decode(B buf) { return to.apply(codec.decode(buf)); }
        };
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                        class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                        BiFunction<T1, T2, C> to) {
        return new class_9139<>() {
            public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
            }
            public C decode(B buf) { return to.apply(codec1.decode(buf), codec2.decode(buf)); }
        };
    }

    static <B, C> class_9139<B, C> method_56431(C value) {
        return new class_9139<>() {
            // The value passed in is ignored here, while Minecraft's unit codec throws when it
            // differs from the fixed value.
            public void encode(B buf, C ignored) {}
            public C decode(B buf) { return value; }
        };
    }
}
