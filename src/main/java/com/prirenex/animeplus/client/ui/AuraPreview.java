/*
 * Draws an animated, slowly turning projection of an aura inside a GUI rectangle, with the local
 * player's model placed over it. Each render call fills fixed-size scratch buffers through an
 * AuraGeometry callback and then draws the player. It then submits a copy of the filled points as
 * a MeshState, which applies the pose matrix captured at submission and the scissor bounds when
 * its vertices are emitted. Animation time runs from start, which selected() resets.
 */
package com.prirenex.animeplus.client.ui;

import com.prirenex.animeplus.client.render.AuraRenderTypes;
import com.prirenex.animeplus.core.AuraConfig;
import com.prirenex.animeplus.core.AuraDefinition;
import com.prirenex.animeplus.core.AuraGeometry;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_490;
import net.minecraft.class_746;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/** Animated aura preview drawn inside a GUI panel, with the local player model in front. */
@Environment(EnvType.CLIENT)
final class AuraPreview implements AutoCloseable {
    private final AuraGeometry geometry = new AuraGeometry();
    /**
     * Reused each frame and overwritten with fixed preview settings; only animationSpeed comes
     * from the caller's config.
     */
    private final AuraConfig previewConfig = new AuraConfig();
    /**
     * Room for 18,000 points, the same count passed to geometry.render. Each point takes four
     * floats: x, y, an unused zero and alpha.
     */
    private final float[] scratch = new float[18_000 * 4]; private final int[] colors = new int[18_000];
    private long start = System.nanoTime();
    void selected() { start = System.nanoTime(); }

    void render(class_332 graphics, AuraDefinition aura, int x, int y, int w, int h, AuraConfig config) {
        // Panels under 16 pixels high draw nothing.
        if (h < 16) return;
        previewConfig.quality = AuraConfig.Quality.ULTRA; previewConfig.particleDensity = 1; previewConfig.intensity = 1.25; previewConfig.glowIntensity = 1; previewConfig.animationSpeed = config.animationSpeed; previewConfig.reduceFlashes = true; previewConfig.reduceObstruction = false;
        // projectScale fits a 7.2 by 5.3 unit box into the panel; w 223 and h 292 give min(30.97,
        // 55.09) = 30.97. The origin sits at the horizontal centre and 88% of the way down.
        double t = (System.nanoTime() - start) / 1_000_000_000.0; double projectScale = Math.min(w / 7.2, h / 5.3); double cx = x + w * .5, cy = y + h * .88;

        // Backdrop and floor line
        graphics.method_25294(x + 5, y + 3, x + w - 5, y + h - 3, 0x3214B8D1);
        graphics.method_25294(x + 8, y + h - 5, x + w - 8, y + h - 4, 0x9954D9E7);

        // Turns the aura about the vertical axis at 0.12 radians per second; count is an array so
        // the lambda can advance it.
        double yaw = t * .12, sinYaw = Math.sin(yaw), cosYaw = Math.cos(yaw); int[] count = {0};
        // The same definition with its scale enlarged by 1.2 and capped at 2.5, so 2.2 becomes
        // 2.5.
        AuraDefinition enlargedPreview = new AuraDefinition(aura.id(), aura.name(), aura.category(), aura.primary(), aura.secondary(), aura.chargeSeconds(), aura.loopSeconds(), Math.min(2.5, aura.scale() * 1.2), aura.intro(), aura.pose(), aura.sound(), aura.layers());
        geometry.render(enlargedPreview, t * previewConfig.animationSpeed, aura.chargeSeconds() + t, 1.1, .025, 0, previewConfig, false, 18_000, (vx, vy, vz, rgb, a) -> {
            int i = count[0]++;
            double px = vx * cosYaw - vz * sinYaw, pz = vx * sinYaw + vz * cosYaw;
            // Rotated depth pz tilts the projection: y uses 0.94 of the height plus 0.22 of the
            // depth, and alpha is cut to 42%.
            scratch[i*4] = (float) (cx + px * projectScale); scratch[i*4+1] = (float) (cy - (vy * .94 + pz * .22) * projectScale); scratch[i*4+2] = 0; scratch[i*4+3] = a * .42f; colors[i] = rgb;
        });
        class_8030 scissor = new class_8030(x, y, w, h).method_65185(graphics.method_51448());
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) {
            int centerX = (int) Math.round(cx), modelScale = Math.max(1, (int) Math.round(projectScale * 1.5));
            int feetY = (int) Math.round(cy), headY = Math.max(y + 4, (int) Math.round(cy - player.method_17682() * modelScale - h * .05));
            Matrix3x2fStack pose = graphics.method_51448();
            // The pose may already be scaled by the caller, so the model's box and scale are
            // converted to screen pixels using the matrix's scale and translation.
            float poseScale = pose.m00();
            int left = Math.round((x + 5) * poseScale + pose.m20());
            int right = Math.round((x + w - 5) * poseScale + pose.m20());
            int top = Math.round(headY * pose.m11() + pose.m21());
            int bottom = Math.round(feetY * pose.m11() + pose.m21());
            // Sways the model sideways by up to 12 pixels.
            float screenCenterX = (centerX + (float) (Math.sin(t * .35) * 12)) * poseScale + pose.m20();
            class_490.method_2486(graphics, left, top, right, bottom, Math.max(1, Math.round(modelScale * poseScale)), 0, screenCenterX, (top + bottom) / 2f, player);
        }
        // Copies only the filled prefix, so reusing the scratch buffers next frame cannot change
        // what was submitted.
        graphics.field_59826.method_70919(new MeshState(Arrays.copyOf(scratch, count[0] * 4), Arrays.copyOf(colors, count[0]), new Matrix3x2f(graphics.method_51448()), scissor));
    }

    @Override public void close() {}

    @Environment(EnvType.CLIENT)
    private record MeshState(float[] data, int[] colors, Matrix3x2f pose, class_8030 bounds) implements class_11244 {
        public RenderPipeline comp_4055() { return AuraRenderTypes.PREVIEW; }
        public class_11231 comp_4056() { return class_11231.method_70899(); }
        public class_8030 comp_4069() { return bounds; }
        public void method_70917(class_4588 consumer) {
            for (int i = 0; i < colors.length; i++) {
                float u = data[i*4], v = data[i*4+1]; int c = colors[i];
                consumer.method_22912(pose.m00() * u + pose.m10() * v + pose.m20(), pose.m01() * u + pose.m11() * v + pose.m21(), 0)
                    .method_1336((c >> 16) & 255, (c >> 8) & 255, c & 255, Math.round(data[i*4+3] * 255));
            }
        }
        public class_8030 comp_4274() { return bounds; }
    }
}
