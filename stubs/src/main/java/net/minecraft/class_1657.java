package net.minecraft;

import com.mojang.authlib.GameProfile;
import host.Console;

/** Stand-in for the host: Minecraft's PlayerEntity: inventory, game mode, messages. */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private String gameMode = "survival";

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile profile() { return profile; }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    /**
     * Fixed at standing height; Minecraft lowers it when sneaking or swimming.
     */
    @Override
    public double eyeHeight() { return 1.62; }

    public void method_7353(class_2561 message, boolean actionBar) {
        Console.print(actionBar ? "actionbar" : "chat", message.getString());
    }

    public class_1661 method_31548() { return inventory; }

    /**
     * Any hand gives the selected hotbar slot here; Minecraft has a separate off-hand slot.
     */
    @Override
    public class_1799 method_5998(class_1268 hand) {
        return method_31548().method_5438(method_31548().selectedSlot);
    }

    /** Throws the stack a little ahead of the player; it can be picked up again after 40 ticks. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_243 look = method_5828(1);
        class_1542 item = new class_1542(method_73183(), method_23317() + look.field_1352, method_23318() + 1.32,
                method_23321() + look.field_1350, stack);
        item.pickupDelay = 40;
        Console.print("drop", stack.method_7909().id() + " x" + stack.getCount());
        ((class_3218) method_73183()).method_8649(item);
        return item;
    }

    public void setGameMode(String gameMode) { this.gameMode = gameMode; }
    public boolean method_7325() { return gameMode.equals("spectator"); }
    public boolean method_68878() { return gameMode.equals("creative"); }

    @Override
    protected boolean isInvulnerableTo(class_1282 source) {
        return super.isInvulnerableTo(source) || method_68878() || method_7325();
    }
}
