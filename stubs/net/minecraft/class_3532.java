// Stand-in for Minecraft 1.21.11's MathHelper (class_3532): linear and angle interpolation.
package net.minecraft;

public final class class_3532 {
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }
    public static float method_17821(float delta, float start, float end) { return start + delta * (float) Math.IEEEremainder(end - start, 360); }
}
