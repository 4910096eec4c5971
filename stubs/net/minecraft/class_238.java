// Stand-in for Minecraft 1.21.11's Box (class_238): an axis-aligned box.
package net.minecraft;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public class_238 method_1014(double value) { return new class_238(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value); }
}
