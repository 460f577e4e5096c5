package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

/** Stand-in for the host: Minecraft's PersistentStateType: the file id, how to make a new one, its codec. */
public record class_10741<T extends class_18>(String id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {}
