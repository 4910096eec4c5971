// Stand-in for Minecraft 1.21.11's SimpleGuiElementRenderState (class_11244): a GUI mesh that writes its own vertices.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public interface class_11244 {
    RenderPipeline comp_4055();
    class_11231 comp_4056();
    class_8030 comp_4069();
    void method_70917(class_4588 consumer);
    class_8030 comp_4274();
}
