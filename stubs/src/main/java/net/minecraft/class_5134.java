package net.minecraft;

/** Stand-in for the host: Minecraft's EntityAttributes. Only max health is read here. */
public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = of("max_health");
    public static final class_6880<class_1320> field_23719 = of("movement_speed");
    public static final class_6880<class_1320> field_23721 = of("attack_damage");
    public static final class_6880<class_1320> field_23717 = of("follow_range");
    public static final class_6880<class_1320> field_23718 = of("knockback_resistance");
    public static final class_6880<class_1320> field_23724 = of("armor");
    public static final class_6880<class_1320> field_23725 = of("armor_toughness");

    private class_5134() {}

    private static class_6880<class_1320> of(String name) {
        return new class_6880<>(new class_1320(name));
    }
}
