package net.minecraft;

/**
 * Stand-in for the host: Minecraft's ClientPlayerEntity. As in single-player, it is the server's
 * player seen from the client: the same inventory, position and game mode.
 */
public class class_746 extends class_1657 {
    public final class_634 field_3944;
    private final class_3222 player;

    public class_746(class_638 world, class_3222 player) {
        super(world, player.profile());
        this.player = player;
        this.field_3944 = new class_634(player);
    }

    @Override public double method_23317() { return player.method_23317(); }
    @Override public double method_23318() { return player.method_23318(); }
    @Override public double method_23321() { return player.method_23321(); }
    @Override public float method_36454() { return player.method_36454(); }
    @Override public float method_36455() { return player.method_36455(); }
    @Override public class_1661 method_31548() { return player.method_31548(); }
    @Override public boolean method_7325() { return player.method_7325(); }
    @Override public boolean method_68878() { return player.method_68878(); }
}
