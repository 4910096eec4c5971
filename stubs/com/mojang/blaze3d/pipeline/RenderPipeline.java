// Stand-in for Minecraft 1.21.11's RenderPipeline: a GPU pipeline, known here by its location only.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.class_2960;

public record RenderPipeline(class_2960 location) {
    public static Builder builder(Snippet... snippets) { return new Builder(); }

    public static final class Snippet {}

    public static final class Builder {
        private class_2960 location;
        public Builder withLocation(class_2960 location) { this.location = location; return this; }
        /**
         * These settings are ignored here; Minecraft's builder keeps them in the pipeline it
         * builds.
         */
        public Builder withCull(boolean cull) { return this; }
        public Builder withVertexFormat(VertexFormat format, VertexFormat.class_5596 mode) { return this; }
        public Builder withDepthTestFunction(DepthTestFunction function) { return this; }
        public Builder withDepthWrite(boolean write) { return this; }
        public Builder withBlend(BlendFunction blend) { return this; }
        public RenderPipeline build() { return new RenderPipeline(location); }
    }
}
