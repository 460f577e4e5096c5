/*
 * Keeps ritual progress as world-saved data: a set of item id strings and a completion flag. Items
 * are turned into ids through class_7923.field_41178.method_10221 and stored as their toString
 * text, so the set holds each id at most once. Every mutator calls method_80 after changing
 * fields, and CODEC writes the set as a list under "Ingredients" next to "Complete". get returns
 * the instance from the given world's method_17983 keyed by TYPE.
 */
package why.modid.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_10741;
import net.minecraft.class_1792;
import net.minecraft.class_18;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public class RitualState extends class_18 {

    // Хранит строки вида "minecraft:bone", "minecraft:ender_eye" и т.д.
    private final Set<String> ingredients = new HashSet<>();
    private boolean ritualComplete = false;

    public boolean hasIngredient(class_1792 item) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        return ingredients.contains(id.toString());
    }

    /**
     * Adding an id already present leaves the set and getIngredientCount unchanged, yet method_80
     * is still called.
     */
    public void addIngredient(class_1792 item) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        ingredients.add(id.toString());
        method_80();
    }

    public int getIngredientCount() {
        return ingredients.size();
    }

    public boolean isRitualComplete() {
        return ritualComplete;
    }

    public void setRitualComplete(boolean complete) {
        ritualComplete = complete;
        method_80();
    }

    public void reset() {
        ingredients.clear();
        ritualComplete = false;
        method_80();
    }

    /**
     * stream().toList() emits the ids in HashSet order, which can differ between saves; on load
     * they go back into a set, so duplicates in saved data collapse to one.
     */
    private static final Codec<RitualState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.listOf().fieldOf("Ingredients")
                    .forGetter(s -> s.ingredients.stream().toList()),
            Codec.BOOL.fieldOf("Complete")
                    .forGetter(s -> s.ritualComplete)
    ).apply(inst, (ings, complete) -> {
        RitualState state = new RitualState();
        state.ingredients.addAll(ings);
        state.ritualComplete = complete;
        return state;
    }));

    private static final class_10741<RitualState> TYPE =
            new class_10741<>("horror_mod_ritual", RitualState::new, CODEC, null);

    public static RitualState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE);
    }
}
