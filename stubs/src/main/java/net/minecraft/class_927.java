package net.minecraft;

/** Stand-in for the host: Minecraft's MobEntityRenderer. Nothing is drawn: it names a texture and a shadow size. */
public abstract class class_927<T extends class_1308, S extends class_10017, M> {
    protected final M model;
    private final float shadowRadius;

    protected class_927(class_5617.class_5618 context, M model, float shadowRadius) {
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public abstract S method_55269();

    public abstract class_2960 method_3885(S state);

    protected float method_55831(S state) { return shadowRadius; }

    protected float method_55832(class_10042 state) { return shadowRadius; }

    public class_2960 texture() { return method_3885(method_55269()); }
}
