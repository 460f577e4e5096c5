/*
 * Client-only renderer for ShadowEntity: it builds its model from the context with
 * class_5602.field_27638, passes 0.3F to the class_927 base, and gives every render state the same
 * shadow.png texture.
 */
package why.modid.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10086;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_623;
import net.minecraft.class_927;

import why.modid.HorrorModBYWHY;
import why.modid.entity.ShadowEntity;

@Environment(EnvType.CLIENT)
public class ShadowRenderer extends class_927<ShadowEntity, class_10086, class_623<class_10086>> {
    private static final class_2960 TEXTURE = HorrorModBYWHY.id("textures/entity/shadow.png");

    public ShadowRenderer(class_5617.class_5618 context) {
        super(context, new class_623<>(context.method_32167(class_5602.field_27638)), 0.3F);
    }

    /**
     * Returns a fresh state object on each call.
     */
    @Override
    public class_10086 method_55269() {
        return new class_10086();
    }

    @Override
    public class_2960 method_3885(class_10086 state) {
        return TEXTURE;
    }


    /**
     * Only delegates to super.method_55832, in place of the base method_55831.
     */
    @Override
    protected float method_55831(class_10086 state) {
        return super.method_55832(state);
    }
}
