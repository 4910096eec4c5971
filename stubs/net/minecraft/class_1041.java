// Stand-in for Minecraft 1.21.11's Window (class_1041): its framebuffer size and GUI scale.
package net.minecraft;

public record class_1041(int method_4489, int method_4506, int method_4495) {
    public int scaledWidth() { return (int) Math.ceil(method_4489 / (double) method_4495); }
    public int scaledHeight() { return (int) Math.ceil(method_4506 / (double) method_4495); }
}
