// Stand-in for Minecraft 1.21.11's Frustum (class_4604): the renderer is not simulated, so every box counts as in view.
package net.minecraft;

public class class_4604 {
    public boolean method_23093(class_238 box) { return true; }
}
