// Stand-in for Minecraft 1.21.11's VertexConsumer (class_4588): takes vertices one attribute at a time.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);
    class_4588 method_1336(int red, int green, int blue, int alpha);
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { Vector3f p = matrix.transformPosition(new Vector3f(x, y, z)); return method_22912(p.x, p.y, p.z); }
    default class_4588 method_22913(float u, float v) { return this; }
    default class_4588 method_22922(int overlay) { return this; }
    default class_4588 method_60803(int light) { return this; }
    /**
     * Adds nothing, whereas Minecraft transforms the point by the pose and adds a vertex.
     */
    default class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) { return this; }
}
