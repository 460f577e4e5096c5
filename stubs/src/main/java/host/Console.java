package host;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the host (Minecraft and Fabric), not part of the mod: prints what the host shows,
 * one line each, with the formatting codes (§x) taken out. Tests listen to the same lines.
 */
public final class Console {
    private static final List<Consumer<String>> LISTENERS = new CopyOnWriteArrayList<>();

    private Console() {}

    public static void print(String tag, String text) {
        String line = "[" + tag + "] " + strip(text);
        System.out.println(line);
        for (Consumer<String> listener : LISTENERS) listener.accept(line);
    }

    public static void listen(Consumer<String> listener) {
        LISTENERS.add(listener);
    }

    public static void unlisten(Consumer<String> listener) {
        LISTENERS.remove(listener);
    }

    public static String strip(String text) {
        return text.replaceAll("§.", "");
    }

    /** A number as the host prints it: at most two decimals, no trailing zeros. */
    public static String num(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
