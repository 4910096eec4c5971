/*
 * Draws auras in two phases. On END_EXTRACTION, extract takes a snapshot of every visible tracked
 * aura and stores it as a Frame on the world render state. A render hook then reads that Frame and
 * sends AuraGeometry output to vertex consumers. With shader compatibility on, drawing happens
 * before entities, through the context's consumers, with per-quad normals. With it off, drawing
 * happens at the end of the main pass, through a private buffer source backed by an allocator that
 * is closed when the client stops. The fields matrix, consumer, vertexPose, light and quadCount
 * are set per aura in render and read by the sink lambdas, so the sinks work only inside
 * geometry.render.
 */
package com.prirenex.animeplus.client.render;

import com.prirenex.animeplus.client.AnimePlusClient;
import com.prirenex.animeplus.client.AuraManager;
import com.prirenex.animeplus.core.AuraConfig;
import com.prirenex.animeplus.core.AuraDefinition;
import com.prirenex.animeplus.core.AuraGeometry;
import com.prirenex.animeplus.core.AuraSession;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_7833;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public final class AuraWorldRenderer {
	/**
	 * Positions are relative to the camera. time, age and opacity are already interpolated to the
	 * partial tick, so render needs no tick data.
	 */
	@Environment(EnvType.CLIENT)
	private record AuraFrame(AuraDefinition aura, double x, double y, double z, float yaw, double time, double age, double opacity, double ground, double cameraYaw, double distanceSquared, int light, boolean local, boolean firstPerson) {}
	@Environment(EnvType.CLIENT)
	private record Frame(List<AuraFrame> auras, AuraConfig settings) {}
	private static final RenderStateDataKey<Frame> FRAME = RenderStateDataKey.create(() -> "AnimePlus aura frame");

	private final AuraGeometry geometry = new AuraGeometry();
	private final class_9799 memory = new class_9799(262144);
	private final class_4597.class_4598 buffers = class_4597.method_22991(memory);
	private Matrix4f matrix;
	private class_4588 consumer;
	private class_4587.class_4665 vertexPose;
	private int light;
	private int quadCount;
	private final float[] quad = new float[24];
	private final int[] quadColors = new int[4];
	// Collects four vertices per quad so a face normal can be computed before emitting them
	private final AuraGeometry.VertexSink shaderSink = (x, y, z, c, a) -> {
		// Each vertex takes a 6-float slot, but only x, y, z and alpha are stored. The normal is
		// the cross product of edges 0→1 and 0→2.
		int i = quadCount++, o = i * 6;
		quad[o] = x; quad[o + 1] = y; quad[o + 2] = z; quad[o + 3] = a; quadColors[i] = c;
		if (quadCount == 4) {
			float ax = quad[6] - quad[0], ay = quad[7] - quad[1], az = quad[8] - quad[2];
			float bx = quad[12] - quad[0], by = quad[13] - quad[1], bz = quad[14] - quad[2];
			float nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx;
			float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
			// A near-zero normal length means the quad is degenerate, so straight up is used in
			// place of a division by almost nothing.
			if (length > 1.0E-6F) { nx /= length; ny /= length; nz /= length; } else { nx = 0; ny = 1; nz = 0; }
			for (int v = 0; v < 4; v++) {
				int offset = v * 6, color = quadColors[v];
				// Alpha 0..1 is rounded to 0..255, so 0.5 gives 128. Every vertex samples the
				// middle of the white texture, so the colour comes only from the vertex colour.
				consumer.method_22918(matrix, quad[offset], quad[offset + 1], quad[offset + 2]).method_1336(color >> 16 & 255, color >> 8 & 255, color & 255, Math.round(quad[offset + 3] * 255)).method_22913(0.5F, 0.5F).method_22922(class_4608.field_21444).method_60803(light).method_60831(vertexPose, nx, ny, nz);
			}
			quadCount = 0;
		}
	};
	/**
	 * In non-shader mode only position and colour are written per vertex.
	 */
	private final AuraGeometry.VertexSink sink = (x, y, z, c, a) -> consumer.method_22918(matrix, x, y, z).method_1336(c >> 16 & 255, c >> 8 & 255, c & 255, Math.round(a * 255));

	/**
	 * Each render hook runs only when a Frame exists and its compatibility flag matches that hook,
	 * so at most one of the two draws per frame.
	 */
	public void register() {
		AuraRenderTypes.initialize();
		WorldRenderEvents.END_EXTRACTION.register(this::extract);
		WorldRenderEvents.BEFORE_ENTITIES.register(context -> {
			var frame = context.worldState().getData(FRAME);
			if (frame != null && frame.settings().shaderCompatibility) render(context);
		});
		WorldRenderEvents.END_MAIN.register(context -> {
			var frame = context.worldState().getData(FRAME);
			if (frame != null && !frame.settings().shaderCompatibility) render(context);
		});
		ClientLifecycleEvents.CLIENT_STOPPING.register(mc -> memory.close());
	}

	private void extract(WorldExtractionContext context) {
		class_310 mc = class_310.method_1551();
		AuraConfig c = AnimePlusClient.CONFIG;
		// The Frame is cleared before any early return, so a frame with no world or with auras
		// disabled leaves nothing for the render hooks to draw. Pose extraction still runs first.
		context.worldState().setData(FRAME, null);
		AuraPoseState.extract(context, mc);
		if (mc.field_1687 == null) return;
		if (!c.enabled) return;

		float partial = context.tickCounter().method_60637(false);
		class_243 camera = context.camera().method_71156();
		var frames = new ArrayList<AuraFrame>(c.quality.auras);
		for (AuraManager.Tracked t : AnimePlusClient.MANAGER.visible()) {
			boolean local = t.player == mc.field_1724, firstPerson = local && mc.field_1690.method_31044().method_31034();
			if (firstPerson && !c.screenAura) continue;
			double distanceSquared = t.player.method_5707(camera);
			// Compared with renderDistance squared, and square-rooted below.
			if (distanceSquared > c.renderDistance * c.renderDistance) continue;
			// The fade covers the last quarter of the render distance. With renderDistance 64, a
			// player at 56 gives (56-48)/16 = 0.5, and opacity is multiplied by 1 - smooth(0.5).
			double alpha = t.session.opacity(partial) * (1 - AuraSession.smooth((Math.sqrt(distanceSquared) - c.renderDistance * 0.75) / (c.renderDistance * 0.25)));
			// The frustum test uses the player's box grown by 5, so auras that extend past the
			// body are not culled too early. First-person auras skip the test.
			if (alpha < 1.0E-3 || !firstPerson && !context.frustum().method_23093(t.player.method_5829().method_1014(5))) continue;
			double x = class_3532.method_16436(partial, t.player.field_6014, t.player.method_23317()) - camera.field_1352, y = class_3532.method_16436(partial, t.player.field_6036, t.player.method_23318()) - camera.field_1351, z = class_3532.method_16436(partial, t.player.field_5969, t.player.method_23321()) - camera.field_1350;
			float yaw = class_3532.method_17821(partial, t.player.field_6220, t.player.field_6283);
			double ground = t.groundOffset;
			double cameraYaw = Math.toRadians(-context.camera().method_19330() + t.player.field_6283);
			// In first person the aura is pinned at fixed offsets below the camera and faces the
			// camera's yaw. Its distance is set to 0.25, which keeps it under the 256 far-detail
			// threshold.
			if (firstPerson) { x = 0; y = -1.62; z = 0; yaw = context.camera().method_19330(); ground = 0; cameraYaw = 0; distanceSquared = 0.25; }
			frames.add(new AuraFrame(t.aura, x, y, z, yaw, t.previousAnimationTime + (t.animationTime - t.previousAnimationTime) * partial, t.session.age(partial), alpha, ground, cameraYaw, distanceSquared, class_761.method_23794(mc.field_1687, t.player.method_24515().method_10084()), local, firstPerson));
		}
		// Only these fields are copied. Every other field of the snapshot keeps the default value
		// of a new AuraConfig.
		var settings = new AuraConfig();
		settings.quality = c.quality; settings.intensity = c.intensity; settings.particleDensity = c.particleDensity; settings.glowIntensity = c.glowIntensity; settings.shaderCompatibility = c.shaderCompatibility; settings.remoteMode = c.remoteMode; settings.reduceObstruction = c.reduceObstruction; settings.reduceFlashes = c.reduceFlashes;
		context.worldState().setData(FRAME, new Frame(List.copyOf(frames), settings));
	}

	private void render(WorldRenderContext context) {
		var frame = context.worldState().getData(FRAME);
		if (frame == null) return;
		class_4587 poses = context.matrices();
		// The vertex budget scales with quality. For example, quality.auras 3 gives 4 × 24000 =
		// 96000 vertices across both passes.
		int total = 0, maxTotal = (frame.settings().quality.auras + 1) * 24000;
		boolean compatible = frame.settings().shaderCompatibility;
		int localCount = 0;
		for (var visibleAura : frame.auras()) if (visibleAura.local()) localCount++;
		int remoteCount = frame.auras().size() - localCount;
		// Remote auras share the quality slots left after local ones. With quality.auras 4, 1
		// local and 6 remote, crowdDetail is 3/6 = 0.5, clamped to 0..1.
		double crowdDetail = remoteCount == 0 ? 1 : Math.max(0, Math.min(1, (frame.settings().quality.auras - localCount) / (double) remoteCount));
		for (int pass = 0; pass < 2; pass++) {
			consumer = compatible ? context.consumers().method_73477(pass == 0 ? AuraRenderTypes.SHADER_SOFT : AuraRenderTypes.SHADER_GLOW) : buffers.method_73477(pass == 0 ? AuraRenderTypes.SOFT : AuraRenderTypes.GLOW);
			for (var aura : frame.auras()) {
				// When there are four or more remote auras, only local auras get the glow pass.
				if (pass == 1 && !aura.local() && remoteCount >= 4) continue;
				if (total >= maxTotal) break;
				double detail = (aura.local() ? 1 : crowdDetail) * (aura.distanceSquared() > 256 ? 0.55 : 1);
				// A remote aura asks for 8000 vertices scaled by its detail rounded up to
				// hundredths. Detail 0.5 × 0.55 = 0.275 gives 2200.
				int requested = (int) ((aura.local() ? 24000 : 8000) * (aura.local() ? 1 : Math.ceil(detail * 100) / 100));
				int cap = Math.min(requested, maxTotal - total);
				if (cap <= 0) continue;
				poses.method_22903();
				poses.method_22904(aura.x(), aura.y(), aura.z());
				poses.method_22907(class_7833.field_40716.rotationDegrees(-aura.yaw()));
				matrix = poses.method_23760().method_23761();
				if (aura.firstPerson()) poses.method_22905(0.75F, 0.75F, 0.75F);
				vertexPose = poses.method_23760();
				// The glow pass uses a fixed light constant, while the soft pass uses the light
				// level sampled above the player's block.
				light = pass == 0 ? aura.light() : class_765.field_32767;
				quadCount = 0;
				geometry.detail(detail);
				geometry.render(aura.aura(), aura.time(), aura.age(), aura.opacity(), aura.ground(), aura.cameraYaw(), frame.settings(), pass == 1, cap, compatible ? shaderSink : sink);
				// The budget uses the vertex count that geometry reports, not cap.
				total += geometry.vertices();
				poses.method_22909();
			}
			// Only the private buffers are flushed here, after each pass. In compatibility mode
			// the context's consumers are drawn by the game.
			if (!compatible) buffers.method_22993();
		}
	}
}
