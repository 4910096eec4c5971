// Stand-in for Minecraft 1.21.11's VoxelShape (class_265): a block's collision box, or none.
package net.minecraft;

public record class_265(double maxY) {
    public static final class_265 EMPTY = new class_265(Double.NaN), FULL = new class_265(1);
    public boolean method_1110() { return Double.isNaN(maxY); }
    public double method_1105(class_2350.class_2351 axis) { return maxY; }
}
