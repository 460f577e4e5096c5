package net.minecraft;

import host.Console;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Stand-in for the host: Minecraft's Screen, with its buttons. */
public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Host side: sizes the screen and lets it add its buttons anew. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // No background is drawn, which Minecraft's Screen renders before its widgets.
        for (class_4185 button : buttons) button.render(context, field_22793);
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public List<class_4185> buttons() { return buttons; }

    public String describe() {
        return Console.strip(field_22785.getString()) + buttons.stream()
                .map(b -> " [" + Console.strip(b.message().getString()) + "]").collect(Collectors.joining());
    }
}
