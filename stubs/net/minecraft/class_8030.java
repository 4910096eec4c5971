// Stand-in for Minecraft 1.21.11's ScreenRect (class_8030): a GUI rectangle.
package net.minecraft;

import org.joml.Matrix3x2f;
import org.joml.Vector2f;

public record class_8030(int x, int y, int width, int height) {
    /** The box around this rectangle's corners mapped through the matrix. */
    public class_8030 method_65185(Matrix3x2f matrix) {
        Vector2f a = matrix.transformPosition(new Vector2f(x, y)), b = matrix.transformPosition(new Vector2f(x + width, y + height));
        int left = (int) Math.min(a.x, b.x), top = (int) Math.min(a.y, b.y);
        return new class_8030(left, top, (int) Math.max(a.x, b.x) - left, (int) Math.max(a.y, b.y) - top);
    }
}
