// Stand-in for Minecraft 1.21.11's DrawContext (class_332): paints fills, gradients, text, items and GUI meshes into an image.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    public final class_327 font;
    public final GuiRenderState field_59826 = new GuiRenderState(this);
    private final Graphics2D canvas;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public class_332(BufferedImage image, class_327 font) { this.font = font; canvas = image.createGraphics(); }
    public Matrix3x2fStack method_51448() { return pose; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) { method_25296(x1, y1, x2, y2, color, color); }
    public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
        Vector2f a = pose.transformPosition(new Vector2f(Math.min(x1, x2), Math.min(y1, y2))), b = pose.transformPosition(new Vector2f(Math.max(x1, x2), Math.max(y1, y2)));
        canvas.setPaint(new GradientPaint(0, a.y, new Color(top, true), 0, b.y, new Color(bottom, true)));
        canvas.fillRect(Math.round(a.x), Math.round(a.y), Math.round(b.x) - Math.round(a.x), Math.round(b.y) - Math.round(a.y));
    }
    /** Fills a rectangle in screen pixels, ignoring the pose. */
    public void fillPixels(int x1, int y1, int x2, int y2, int color) { canvas.setColor(new Color(color, true)); canvas.fillRect(x1, y1, x2 - x1, y2 - y1); }
    /** Draws each character in a 6 px cell of a monospaced font, with a dark copy one pixel down-right as its shadow. */
    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) method_51433(font, text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000, false);
        float scale = pose.m00();
        canvas.setFont(new Font(Font.MONOSPACED, Font.PLAIN, Math.max(1, Math.round(9 * scale))));
        canvas.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            Vector2f at = pose.transformPosition(new Vector2f(x + i * class_327.ADVANCE, y + 7));
            canvas.drawString(String.valueOf(text.charAt(i)), at.x, at.y);
        }
    }
    public void method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) { method_51433(font, text.text(), x, y, color, shadow); }
    public void method_25300(class_327 font, String text, int centerX, int y, int color) { method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true); }
    /** Draws the item as a 16 px square in a colour of its own. */
    public void method_51427(class_1799 stack, int x, int y) { if (!stack.method_7960()) method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | stack.item().name().hashCode() & 0xFFFFFF); }

    /** Paints a GUI mesh's quads, clipped to its scissor rectangle. */
    void drawMesh(class_11244 element) {
        var points = new java.util.ArrayList<Vector2f>(); var colors = new java.util.ArrayList<Integer>();
        element.method_70917(new class_4588() {
            @Override public class_4588 method_22912(float x, float y, float z) { points.add(new Vector2f(x, y)); return this; }
            @Override public class_4588 method_1336(int r, int g, int b, int a) { colors.add(a << 24 | r << 16 | g << 8 | b); return this; }
        });
        var clip = element.comp_4069();
        var saved = canvas.getClip();
        if (clip != null) canvas.clipRect(clip.x(), clip.y(), clip.width(), clip.height());
        for (int q = 0; q + 3 < points.size(); q += 4) {
            int[] xs = new int[4], ys = new int[4];
            for (int v = 0; v < 4; v++) { xs[v] = Math.round(points.get(q + v).x); ys[v] = Math.round(points.get(q + v).y); }
            canvas.setColor(new Color(colors.get(q), true));
            canvas.fillPolygon(xs, ys, 4);
        }
        canvas.setClip(saved);
    }

    /** Stand-in for the GUI render state: meshes submitted to it are painted at once, in submission order. */
    public static final class GuiRenderState {
        private final class_332 owner;
        GuiRenderState(class_332 owner) { this.owner = owner; }
        public void method_70919(class_11244 element) { owner.drawMesh(element); }
    }
}
