package net.minecraft;

/** Stand-in for the host: Minecraft's BlockItem, the item form of a block; it takes the block's name. */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        block.item = this;
    }

    @Override
    protected String translationKey() {
        return "block." + id().getNamespace() + "." + id().getPath();
    }
}
