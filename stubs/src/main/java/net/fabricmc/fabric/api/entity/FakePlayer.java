package net.fabricmc.fabric.api.entity;

import com.mojang.authlib.GameProfile;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Stand-in for the host: Fabric's FakePlayer, a server player that no one plays and that is not in the world. */
public class FakePlayer extends class_3222 {
    private FakePlayer(class_3218 world, GameProfile profile) {
        super(world.method_8503(), world, profile);
    }

    public static FakePlayer get(class_3218 world, GameProfile profile) {
        return new FakePlayer(world, profile);
    }
}
