package net.minecraft;

/** Stand-in for the host: Minecraft's EntityRendererFactory and its Context. */
public interface class_5617<T extends class_1308> {
    class_927<T, ?, ?> create(class_5618 context);

    class class_5618 {
        public class_630 method_32167(class_5601 layer) { return new class_630(layer); }
    }
}
