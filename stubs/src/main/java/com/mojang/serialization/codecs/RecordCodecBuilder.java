package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Stand-in for DataFixerUpper's RecordCodecBuilder: an object codec made of one to three named
 * fields, each read from the object by its getter, and a function that builds the object back.
 */
public final class RecordCodecBuilder<O, F> {
    private final String name;
    private final Codec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(String name, Codec<F> codec, Function<O, F> getter) {
        this.name = name;
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void write(JsonObject json, O value) {
        json.add(name, codec.encode(getter.apply(value)));
    }

    private F read(JsonElement json) {
        // A missing field gives null here, so the field's codec fails with an exception, where
        // DataFixerUpper reports the missing key as an error result.
        return codec.decode(json.getAsJsonObject().get(name));
    }

    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                     RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        /**
         * The instance argument is not used; the codec is built from the fields alone.
         */
        public Codec<O> apply(Instance<O> instance, Function<F1, O> function) {
            return Codec.of(value -> {
                JsonObject json = new JsonObject();
                f1.write(json, value);
                return json;
            }, json -> function.apply(f1.read(json)));
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
            return Codec.of(value -> {
                JsonObject json = new JsonObject();
                f1.write(json, value);
                f2.write(json, value);
                return json;
            }, json -> function.apply(f1.read(json), f2.read(json)));
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        public Codec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function) {
            return Codec.of(value -> {
                JsonObject json = new JsonObject();
                f1.write(json, value);
                f2.write(json, value);
                f3.write(json, value);
                return json;
            }, json -> function.apply(f1.read(json), f2.read(json), f3.read(json)));
        }
    }
}
