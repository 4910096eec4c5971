// Stand-in for Minecraft 1.21.11's RenderSetup (class_12247): a layer's pipeline and buffer size, made by its builder.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public record class_12247(RenderPipeline pipeline, int bufferSize) {
    public static Builder method_75927(RenderPipeline pipeline) { return new Builder(pipeline); }

    public static final class Builder {
        private final RenderPipeline pipeline; private int bufferSize = 1536;
        Builder(RenderPipeline pipeline) { this.pipeline = pipeline; }
        public Builder method_75929(int size) { bufferSize = size; return this; }
        public Builder method_75937() { return this; }
        public class_12247 method_75938() { return new class_12247(pipeline, bufferSize); }
    }
}
