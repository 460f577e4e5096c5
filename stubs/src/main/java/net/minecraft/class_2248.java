package net.minecraft;

/** Stand-in for the host: Minecraft's Block, with one block state. */
public class class_2248 extends class_4970 implements class_1935 {
    private final class_2680 defaultState = new class_2680(this);
    class_1792 item;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public class_1792 method_8389() {
        return item;
    }

    public class_2960 id() { return settings.key.getValue(); }

    public int luminance() { return settings.luminance; }

    public boolean collides() { return settings.collides; }

    /** Host side: a player's right click on the block, as the game's block state passes it on. */
    public class_1269 use(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return method_55766(state, world, pos, player, hit);
    }
}
