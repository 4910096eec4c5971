// Stand-in for Minecraft 1.21.11's InventoryScreen (class_490), for its entity drawing: the entity is drawn as a plain figure.
package net.minecraft;

public final class class_490 {
    /** Draws the entity as a grey 0.6 by 1.8 block figure of the given size, standing on the box's bottom, in screen pixels. */
    public static void method_2486(class_332 graphics, int x1, int y1, int x2, int y2, int size, float scale, float mouseX, float mouseY, class_1309 entity) {
        int center = (x1 + x2) / 2, half = Math.round(size * .3F), top = Math.max(y1, y2 - Math.round(size * entity.method_17682()));
        graphics.fillPixels(center - half, top, center + half, y2, 0xFF7F8A90);
    }
}
