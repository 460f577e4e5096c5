package net.minecraft;

/** Stand-in for the host: Minecraft's WorldProperties; here only the difficulty. */
public class class_5217 {
    private class_1267 difficulty = class_1267.NORMAL;

    public class_1267 method_207() { return difficulty; }

    public void setDifficulty(class_1267 difficulty) { this.difficulty = difficulty; }
}
