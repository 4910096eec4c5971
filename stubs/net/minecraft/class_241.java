// Stand-in for Minecraft 1.21.11's Vec2f (class_241): the movement input's sideways and forward parts.
package net.minecraft;

public final class class_241 {
    public final float field_1342, field_1343;
    public class_241(float x, float y) { field_1342 = x; field_1343 = y; }
}
