package net.minecraft;

/** Stand-in for the host: Minecraft's Formatting, the colour and style codes. */
public enum class_124 {
    field_1054('e'), field_1056('o'), field_1060('a'), field_1061('c'),
    field_1063('8'), field_1064('5'), field_1079('4'), field_1080('7');

    public final char code;

    class_124(char code) { this.code = code; }
}
