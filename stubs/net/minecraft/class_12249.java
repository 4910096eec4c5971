// Stand-in for Minecraft 1.21.11's RenderLayers (class_12249): the world's textured entity layers the mod draws into with shader compatibility.
package net.minecraft;

public final class class_12249 {
    public static class_1921 method_76000(class_2960 texture) { return new class_1921("entity_translucent", null); }
    public static class_1921 method_76002(class_2960 texture) { return new class_1921("entity_translucent_emissive", null); }
}
