/*
 * Builds the pipelines and render types used to draw auras. PREVIEW is a separate pipeline with
 * culling off. SOFT and GLOW both come from make and differ only in name and blend mode. The
 * shader variants are built by library factories from a white texture. All of these are static
 * fields built when the class loads, and initialize is empty, so calling it only forces that
 * loading.
 */
package com.prirenex.animeplus.client.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public final class AuraRenderTypes {
	public static final RenderPipeline PREVIEW = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56863)
		.withLocation(class_2960.method_60655("animeplus", "pipeline/preview"))
		.withCull(false)
		.build());

	static final class_1921 SOFT = make(false);
	static final class_1921 GLOW = make(true);
	private static final class_2960 WHITE = class_2960.method_60655("animeplus", "textures/misc/aura_white.png");
	static final class_1921 SHADER_SOFT = class_12249.method_76000(WHITE);
	static final class_1921 SHADER_GLOW = class_12249.method_76002(WHITE);

	/**
	 * Depth testing uses less-or-equal without depth writes. Aura layers are hidden by scene
	 * geometry in front of them but do not hide one another, and culling is off so both faces of
	 * each quad show.
	 */
	private static class_1921 make(boolean additive) {
		var pipeline = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56860)
			.withLocation(class_2960.method_60655("animeplus", additive ? "pipeline/glow" : "pipeline/soft"))
			.withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382)
			.withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
			.withDepthWrite(false)
			.withCull(false)
			.withBlend(additive ? BlendFunction.LIGHTNING : BlendFunction.TRANSLUCENT)
			.build());
		// The 262144 buffer size passed here equals the allocator size that AuraWorldRenderer uses
		// for its own buffer source.
		return class_1921.method_75940(
			additive ? "animeplus_glow" : "animeplus_soft",
			class_12247.method_75927(pipeline)
				.method_75929(262144)
				.method_75937()
				.method_75938()
		);
	}

	/**
	 * Calling this makes the static render types above get built.
	 */
	public static void initialize() {}
}
