package net.minecraft;

import host.Console;

/** Stand-in for the host: Minecraft's Window; its title is printed when it changes. */
public class class_1041 {
    private String title;

    public class_1041(String title) { this.title = title; }

    public void method_24286(String title) {
        this.title = title;
        Console.print("title", title);
    }

    public String title() { return title; }
}
