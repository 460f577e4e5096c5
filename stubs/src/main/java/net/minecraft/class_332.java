package net.minecraft;

import host.Console;

import javax.imageio.ImageIO;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host: Minecraft's DrawContext, drawing into an image: ARGB fills, text, and
 * textures read from the classpath (a missing texture is an error). It keeps the texts drawn.
 */
public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();
    private final List<class_2960> textures = new ArrayList<>();

    public class_332(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
        // Text is drawn in a system sans-serif font, so its drawn width can differ from the 6
        // pixels a character that the returned x assumes.
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
    }

    public BufferedImage image() { return image; }
    public List<String> texts() { return texts; }
    public List<class_2960> textures() { return textures; }

    public int method_51421() { return image.getWidth(); }
    public int method_51443() { return image.getHeight(); }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        String plain = Console.strip(text);
        // As in the host, a colour with no alpha byte (0x00RRGGBB) draws nothing.
        if ((color >>> 24) == 0) return x;
        texts.add(plain);
        graphics.setColor(new Color((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), true));
        graphics.drawString(plain, x + 1, y + 8);
        graphics.setColor(new Color(color, true));
        graphics.drawString(plain, x, y + 7);
        return x + renderer.method_1727(plain);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_25303(renderer, text, centerX - renderer.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_25300(renderer, text.getString(), centerX, y, color);
    }

    public void method_25290(class_10799 pipeline, class_2960 id, int x, int y, float u, float v,
                             int width, int height, int textureWidth, int textureHeight) {
        BufferedImage texture = texture(id);
        textures.add(id);
        double sx = texture.getWidth() / (double) textureWidth;
        double sy = texture.getHeight() / (double) textureHeight;
        graphics.drawImage(texture, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + width) * sx), (int) ((v + height) * sy), null);
    }

    /** An item is shown as a grey square here: items have no textures in the stand-in. */
    public void method_51427(class_1799 stack, int x, int y) {
        method_25294(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    public static BufferedImage texture(class_2960 id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        try (InputStream in = class_332.class.getClassLoader().getResourceAsStream(path)) {
            // Minecraft draws its missing-texture pattern for an absent texture; this stub throws.
            if (in == null) throw new IllegalStateException("Missing texture " + id);
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
