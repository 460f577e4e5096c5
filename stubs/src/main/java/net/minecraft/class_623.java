package net.minecraft;

/** Stand-in for the host: the biped-style entity model the mod's renderers build from a model part. */
public class class_623<S extends class_10042> {
    private final class_630 root;

    public class_623(class_630 root) { this.root = root; }
}
