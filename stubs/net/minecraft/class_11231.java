// Stand-in for Minecraft 1.21.11's TextureSetup (class_11231): the textures a GUI element samples; here none.
package net.minecraft;

public record class_11231() {
    public static class_11231 method_70899() { return new class_11231(); }
}
