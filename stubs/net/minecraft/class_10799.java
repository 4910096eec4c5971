// Stand-in for Minecraft 1.21.11's RenderPipelines (class_10799): the base snippets and the pipeline registry.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_10799 {
    public static final RenderPipeline.Snippet field_56863 = new RenderPipeline.Snippet(), field_56860 = new RenderPipeline.Snippet();
    public static RenderPipeline method_67887(RenderPipeline pipeline) { return pipeline; }
}
