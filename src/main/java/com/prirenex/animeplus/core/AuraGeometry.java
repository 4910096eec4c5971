/*
 * Builds the triangle geometry of an animated aura as quads and streams every vertex to a
 * caller-supplied sink, holding no mesh of its own. A call to render copies the definition, config
 * and timing into fields, resets the vertex count and the matrix stack, then walks the
 * definition's layers and dispatches each to a shape builder. Every builder is made of rings,
 * beams, diamonds and other primitives that all end in quad, which transforms points through the
 * current stack matrix. The shared fields (alpha, segments, motes, stack depth) are changed by a
 * caller and restored after nested drawing, so push/pop and alpha save/restore must stay paired.
 */
package com.prirenex.animeplus.core;

import java.util.Arrays;

public final class AuraGeometry {
    @FunctionalInterface
    public interface VertexSink {
        /**
         * Called four times in a row for each quad, so consecutive groups of four vertices form
         * one face; position is already transformed and alpha is clamped to 0..1.
         */
        void vertex(float x, float y, float z, int color, float alpha);
    }

    private static final double TAU = Math.PI * 2;

    /**
     * Matrix stack of 32 levels, each a 4x4 matrix stored as four columns of four: offsets 0, 4
     * and 8 are the x, y and z axes and 12 is the translation, so push nesting must stay under 32
     * levels.
     */
    private final double[][] stack = new double[32][16];
    private int depth;
    private VertexSink sink;
    /**
     * Vertices sent to the sink during the current render; always a multiple of four.
     */
    private int vertices;
    /**
     * Vertex budget for one render, already rounded down to whole quads.
     */
    private int limit;
    /**
     * Ring and sweep subdivision count, at least 12, shared by every circular primitive.
     */
    private int segments;
    /**
     * Upper bound on particle-style instances per layer; zero disables sparks.
     */
    private int motes;
    private double time;
    /**
     * Running opacity that primitives read directly; callers scale it for a sub-part and restore
     * the saved value afterwards.
     */
    private double alpha;
    private double cameraYaw;
    private double detail = 1;
    private double ground;
    private int color;
    private int accent;
    private boolean reduceFlashes;
    private boolean glow;

    public void detail(double value) {
        // Clamped to 0.1..1 and applied only on the next render, where it scales segments, motes
        // and flame counts and, below 0.5, caps the layers examined at three.
        this.detail = Math.clamp(value, 0.1, 1);
    }

    /**
     * Reports how many vertices the last render produced, at most its rounded limit.
     */
    public int vertices() {
        return vertices;
    }

    public void render(AuraDefinition definition, double time, double progress, double alpha,
                       double ground, double cameraYaw, AuraConfig config, boolean glow, int limit, VertexSink sink) {
        this.sink = sink;
        this.time = time;
        // Intensity above 1.4 is capped, e.g. intensity 2 with alpha 0.5 gives 0.7.
        this.alpha = alpha * Math.min(1.4, config.intensity);
        this.ground = ground;
        this.cameraYaw = cameraYaw;
        this.glow = glow;
        this.reduceFlashes = config.reduceFlashes;
        // Example: a quality of 64 segments at detail 0.1 gives 6, raised to the floor of 12.
        this.segments = Math.max(12, (int) (config.quality.segments * detail));
        this.motes = (int) (config.quality.motes * config.particleDensity * detail);
        this.color = definition.primary();
        this.accent = definition.secondary();
        vertices = 0;
        // Rounds down to whole quads, e.g. 1001 becomes 1000, so quad never emits a partial face.
        this.limit = (limit / 4) * 4;
        depth = 0;
        // The base matrix must be reset here because earlier renders leave their last values in
        // stack[0].
        identity(stack[0]);
        scale(definition.scale() * (config.reduceObstruction ? 0.78 : 1));
        // Charge fraction 0..1; layers and the intro effect both key off it.
        double reveal = Math.clamp(progress / definition.chargeSeconds(), 0, 1);
        int emitted = 0;
        // Counts layers examined, not layers drawn, since emitted increments even for layers
        // skipped below.
        int maxLayers = detail < 0.5 ? 3 : Integer.MAX_VALUE;
        for (AuraDefinition.Layer layer : definition.layers()) {
            if (emitted >= maxLayers) break;
            // Staggers layer reveals by 0.09 of the scaled charge each, e.g. at reveal 0.5 the
            // first layer gets smooth(0.825) and the second smooth(0.735).
            double layerProgress = AuraSession.smooth(reveal * 1.65 - emitted++ * 0.09);
            if (layerProgress <= 0) continue;
            // The layer transform is applied on a pushed copy, so translations done inside draw
            // are discarded by the pop below.
            push();
            AuraDefinition.Transform transform = layer.transform();
            translate(transform.x(), transform.y(), transform.z());
            rotateY(layer.phase() + transform.yaw());
            rotateX(transform.pitch());
            rotateZ(transform.roll());
            scale(transform.scale());
            double saved = this.alpha;
            // In the glow pass each layer is further scaled by 0.65 of the configured glow
            // intensity.
            this.alpha *= layer.opacity() * layerProgress * (this.glow ? config.glowIntensity * 0.65 : 1);
            double layerTime = time * layer.speed() + layer.phase();
            // A nonzero tint overrides the palette; otherwise the layer picks the accent or
            // primary colour.
            int c = layer.tint() != 0 ? layer.tint() : layer.accent() ? accent : color;
            draw(layer, layerTime, c);
            this.alpha = saved;
            pop();
        }
        // The intro effect needs a finite ground height and stops once charging finishes.
        if (progress < definition.chargeSeconds() && Double.isFinite(ground)) {
            // Stays at 0 until 30% of the charge, then ramps linearly to 1 at full charge.
            double intro = Math.clamp((reveal - 0.30) / 0.70, 0, 1);
            double saved = this.alpha;
            // The sine makes the intro fade in and out, peaking at intro 0.5 (reveal 0.65) and
            // reaching zero at both ends.
            this.alpha *= Math.sin(intro * Math.PI) * (reduceFlashes ? 0.24 : 0.55);
            push();
            translate(0, ground, 0);
            switch (definition.intro()) {
                case PRESSURE -> ring(0.4 + intro * 2.1, 0.035, color, 0);
                case ERUPTION -> {
                    ring(intro * 2.6, 0.05, accent, 0);
                    for (int i = 0; i < 8; i++) {
                        push();
                        rotateY(TAU * i / 8);
                        // Eight ground beams fanned out by the rotation, each growing outward and
                        // upward as intro rises.
                        beam(0.5, 0, 0, 0.6 + intro * 0.5, intro * 2, 0, 0.02, color, this.alpha);
                        pop();
                    }
                }
                case SPIRAL -> { rotateY(intro * TAU); ribbon(0.6 + intro, 2.2, intro * 6, accent, 0.035); }
                case FRACTURE -> {
                    for (int i = 0; i < 6; i++) {
                        push();
                        rotateY(TAU * i / 6);
                        translate(intro * 1.5, 1.0, 0);
                        rotateZ(intro * 2);
                        diamond(0.16, 0.6, color, this.alpha);
                        pop();
                    }
                }
                case BLOOM -> flower(0.6 + intro * 1.4, 8, accent, intro * 3);
                case DESCENT -> {
                    // Starts 3 units above ground and sinks to ground level as intro reaches 1.
                    translate(0, 3 * (1 - intro), 0);
                    ring(1.8 - intro * 0.7, 0.035, accent, 0);
                }
                case ECLIPSE -> {
                    translate(0, 1.5, -0.8);
                    rotateX(Math.PI / 2);
                    ring(0.2 + intro * 1.8, 0.08, color, 0);
                }
                case CONVERGE -> {
                    for (int i = 0; i < 8; i++) {
                        push();
                        rotateY(TAU * i / 8);
                        translate(2 * (1 - intro), 0.2 + intro, 0);
                        diamond(0.08, 0.22, accent, this.alpha);
                        pop();
                    }
                }
                // Any other intro value draws nothing.
                default -> { }
            }
            pop();
            this.alpha = saved;
        }
    }

    private void draw(AuraDefinition.Layer layer, double time, int c) {
        double r = layer.radius();
        double h = layer.height();
        // Particle-style shapes draw the smaller of the layer count and the mote budget, but at
        // least one even when motes is zero.
        int n = Math.min(layer.count(), Math.max(1, motes));
        switch (layer.shape()) {
            // Glow passes skip the translucent field shell.
            case FIELD -> { if (!glow) field(r, h, time, c); }
            case FLAMES -> flames(r, h, time, c, Math.max(5, (int) (layer.count() * detail)));
            case RING -> {
                // Ground-anchored shapes are skipped when ground is not finite, such as infinite
                // or NaN.
                if (Double.isFinite(ground)) {
                    translate(0, ground + h, 0);
                    ring(r * (1 + 0.035 * Math.sin(time)), 0.025, c, time);
                    if (layer.count() > 1) {
                        double saved = alpha;
                        // Ripple phase repeats every 1/0.18, about 5.6 time units, expanding the
                        // second ring from 0.45r to 1.25r.
                        double p = fract(time * 0.18);
                        alpha *= Math.sin(p * Math.PI) * 0.5;
                        // Lifts the ripple slightly so it does not share the exact plane of the
                        // main ring.
                        translate(0, 0.006, 0);
                        ring(r * (0.45 + p * 0.8), 0.025, c, -time);
                        alpha = saved;
                    }
                }
            }
            case SIGIL -> {
                if (Double.isFinite(ground)) {
                    translate(0, ground + h, 0);
                    sigil(r, time, c, layer.count());
                }
            }
            case SPARKS -> { if (motes > 0) sparks(r, h, time, c, n); }
            case LIGHTNING -> lightning(r, h, time, c, layer.count());
            case GLYPHS -> glyphs(r, h, time, c, layer.count());
            // Both shapes orbit the same way; crystals use larger diamonds (0.15 by 0.45) than
            // shards (0.06 by 0.16).
            case SHARDS, CRYSTALS -> {
                for (int i = 0; i < n; i++) {
                    double a = time * 0.4 + i * TAU / n;
                    push();
                    translate(Math.cos(a) * r, h + Math.sin(time + i) * 0.25, Math.sin(a) * r);
                    rotateY(time + i);
                    rotateZ(Math.sin(time * 0.7 + i) * 0.4);
                    diamond(layer.shape() == AuraDefinition.Shape.CRYSTALS ? 0.15 : 0.06,
                            layer.shape() == AuraDefinition.Shape.CRYSTALS ? 0.45 : 0.16, c, alpha);
                    pop();
                }
            }
            case RIBBON -> ribbon(r, h, time, c, 0.035);
            case HALO -> {
                translate(0, h, 0);
                rotateZ(0.25 * Math.sin(time * 0.3));
                rotateX(0.35);
                ring(r, 0.035, c, time);
                sigil(r * 0.92, -time * 0.5, c, layer.count());
            }
            case WINGS -> wings(r, h, time, c, layer.count());
            case TAILS -> tails(r, h, time, c, layer.count());
            case SKELETON -> skeleton(r, h, time, c);
            case AFTERIMAGE -> { if (!glow) afterimages(r, h, time, c, layer.count()); }
            case FLOWERS -> {
                for (int i = 0; i < n; i++) {
                    double a = TAU * i / n + time * 0.2;
                    push();
                    translate(Math.cos(a) * r, h + Math.sin(time + i) * 0.3, Math.sin(a) * r);
                    rotateX(Math.PI / 2);
                    flower(0.16, 5, c, time + i);
                    pop();
                }
            }
            case CROWN -> crown(r, h, time, c, layer.count());
            case ECLIPSE, PORTAL -> {
                translate(0, h, -0.65);
                rotateX(Math.PI / 2);
                rotateY(0.12 * Math.sin(time * 0.2));
                // The dark inner disk is drawn only in the normal pass, behind the rim ring.
                if (!glow) disk(r, 0x080315, alpha * 0.8);
                ring(r, 0.08, c, time);
                sigil(r * 1.1, -time * 0.3, c, layer.count());
                if (layer.shape() == AuraDefinition.Shape.PORTAL) { rotateY(0.35); ring(r * 0.75, 0.04, accent, -time); }
            }
            case PLANETS -> planets(r, h, time, c, layer.count());
            case BEAMS -> {
                for (int i = 0; i < layer.count(); i++) {
                    double a = TAU * i / layer.count() + time * 0.12;
                    push();
                    translate(Math.cos(a) * r, 0, Math.sin(a) * r);
                    beam(0, 0, 0, 0, h + Math.sin(time + i) * 0.3, 0, 0.025, c, alpha * 0.65);
                    ring(0.14, 0.018, c, time);
                    pop();
                }
            }
            case CLOUDS -> {
                translate(0, h, 0);
                for (int i = 0; i < 2; i++) {
                    push();
                    rotateY(Math.PI * i + time * 0.3);
                    cloudRibbon(r, time + Math.PI * i, c);
                    pop();
                }
            }
            case STARS -> {
                for (int i = 0; i < n; i++) {
                    // Spacing by 2.39996 rad scatters stars around the circle without lining them
                    // up; noise(i) keeps each star's offset stable across frames.
                    double a = i * 2.39996 + time * 0.15;
                    push();
                    translate(Math.cos(a) * r * (0.6 + 0.4 * noise(i)), h + Math.sin(i * 7.1 + time * 0.4) * 0.8, Math.sin(a) * r);
                    // Turning by the camera yaw keeps each star facing the viewer.
                    rotateY(cameraYaw);
                    star(0.07 + 0.06 * noise(i + 4), c, alpha * (0.55 + 0.45 * Math.sin(time + i)));
                    pop();
                }
            }
            case PANELS -> panels(r, h, time, c, layer.count());
            case PIXELS -> {
                for (int i = 0; i < n; i++) {
                    // Each pixel rises from 0 to h over its lifetime and fades in and out with
                    // sin(p·pi); the 0.618 offset staggers their phases.
                    double p = fract(time * 0.22 + i * 0.618);
                    double a = i * 2.39996;
                    push();
                    translate(Math.cos(a) * r * (0.6 + p * 0.4), h * p, Math.sin(a) * r * (0.6 + p * 0.4));
                    // Even-indexed pixels use the layer colour, odd ones the accent.
                    cube(0.025 + 0.025 * noise(i), i % 2 == 0 ? c : accent, alpha * Math.sin(p * Math.PI));
                    pop();
                }
            }
            case WISPS -> {
                if (!glow) {
                    for (int i = 0; i < layer.count(); i++) {
                        double p = fract(time * 0.08 + i * 0.381);
                        push();
                        rotateY(i * 2.39996 + time * 0.08);
                        translate(0, h * p, 0);
                        double saved = alpha;
                        alpha *= Math.sin(p * Math.PI) * 0.35;
                        ribbon(r * (0.7 + 0.3 * p), h * 0.45, time * 0.4 + i, c, 0.16);
                        alpha = saved;
                        pop();
                    }
                }
            }
        }
    }

    /**
     * Shell of five stacked bands, each split into segments quads, whose radius wobbles with angle
     * and time and narrows by up to 25% toward the top; bottom edges get alpha 0.075 and top edges
     * 0.035.
     */
    private void field(double r, double h, double t, int c) {
        for (int j = 0; j < 5; j++) {
            double y0 = h * j / 5, y1 = h * (j + 1) / 5;
            for (int i = 0; i < segments; i++) {
                double a0 = TAU * i / segments, a1 = TAU * (i + 1) / segments;
                // Divides by h, so the taper assumes a nonzero height.
                double r0 = r * (0.8 + 0.15 * Math.sin(a0 * 3 - t + y0)) * (1 - 0.25 * y0 / h);
                double r1 = r * (0.8 + 0.15 * Math.sin(a1 * 3 - t + y1)) * (1 - 0.25 * y1 / h);
                quad(Math.cos(a0) * r0, y0, Math.sin(a0) * r0,
                        Math.cos(a1) * r0, y0, Math.sin(a1) * r0,
                        Math.cos(a1) * r1, y1, Math.sin(a1) * r1,
                        Math.cos(a0) * r1, y1, Math.sin(a0) * r1,
                        c, alpha * 0.075, alpha * 0.035);
            }
        }
    }

    /**
     * Each flame is a vertical strip of six quads around the circle whose width and alpha follow
     * sine profiles, tapering to nothing at the top (sin(pi) = 0), with a thin accent beam as its
     * core.
     */
    private void flames(double r, double h, double t, int c, int count) {
        for (int i = 0; i < count; i++) {
            double a = TAU * i / count + t * 0.08;
            double rise = 0.5 + 0.5 * Math.sin(t * 0.7 + i * 2.4);
            double base = h * (0.65 + 0.3 * Math.sin(i * 7.3 + t * 1.5));
            push();
            rotateY(a);
            translate(r * (0.85 + 0.12 * Math.sin(t + i)), rise * 0.22, 0);
            // Turns the flame to face along the circle's tangent after placing it at the rim.
            rotateY(Math.PI / 2);
            double width = 0.14 + 0.06 * Math.sin(i * 4.7 + t);
            for (int j = 0; j < 6; j++) {
                double y0 = j / 6.0, y1 = (j + 1) / 6.0;
                double lean0 = 0.18 * Math.sin(t * 1.4 + i - y0 * 3) * y0;
                double lean1 = 0.18 * Math.sin(t * 1.4 + i - y1 * 3) * y1;
                double w0 = width * Math.sin((y0 * 0.85 + 0.15) * Math.PI);
                double w1 = width * Math.sin((y1 * 0.85 + 0.15) * Math.PI);
                double a0 = alpha * 0.55 * Math.sin((y0 * 0.9 + 0.1) * Math.PI);
                double a1 = alpha * 0.55 * Math.sin((y1 * 0.9 + 0.1) * Math.PI);
                quad(lean0 - w0, y0 * base, 0.03 * Math.sin(y0 * 5 + t),
                        lean0 + w0, y0 * base, 0.03 * Math.sin(y0 * 5 + t),
                        lean1 + w1, y1 * base, 0.03 * Math.sin(y1 * 5 + t),
                        lean1 - w1, y1 * base, 0.03 * Math.sin(y1 * 5 + t),
                        c, a0, a1);
            }
            beam(0, 0.05, 0, Math.sin(t + i) * 0.08, base * 0.55, 0, 0.009, accent, alpha * 0.22);
            pop();
        }
    }

    /**
     * Flat annulus in the local XZ plane from r - width to r + width, built from segments quads
     * and rotated by angle; a non-positive radius draws nothing.
     */
    private void ring(double r, double width, int c, double angle) {
        if (r <= 0) return;
        for (int i = 0; i < segments; i++) {
            double a0 = TAU * i / segments + angle, a1 = TAU * (i + 1) / segments + angle;
            quad(Math.cos(a0) * (r - width), 0, Math.sin(a0) * (r - width),
                    Math.cos(a1) * (r - width), 0, Math.sin(a1) * (r - width),
                    Math.cos(a1) * (r + width), 0, Math.sin(a1) * (r + width),
                    Math.cos(a0) * (r + width), 0, Math.sin(a0) * (r + width),
                    c, alpha, alpha);
        }
    }

    /**
     * Filled disk as a fan of quads whose fourth vertex repeats the centre, so each quad is one
     * triangle.
     */
    private void disk(double r, int c, double a) {
        for (int i = 0; i < segments; i++) {
            double p0 = TAU * i / segments, p1 = TAU * (i + 1) / segments;
            quad(0, 0, 0, Math.cos(p0) * r, 0, Math.sin(p0) * r, Math.cos(p1) * r, 0, Math.sin(p1) * r, 0, 0, 0, c, a, a);
        }
    }

    /**
     * Two counter-rotating rings plus a star polygon joining each point to the one two steps ahead
     * (five points give a pentagram) and a short outward tick at each point; zero points leaves
     * just the rings.
     */
    private void sigil(double r, double t, int c, int points) {
        ring(r, 0.018, c, t);
        ring(r * 0.88, 0.009, c, -t);
        for (int i = 0; i < points; i++) {
            double a = TAU * i / points + t * 0.25;
            double b = TAU * (i + 2) / points + t * 0.25;
            beam(Math.cos(a) * r * 0.82, 0, Math.sin(a) * r * 0.82,
                    Math.cos(b) * r * 0.82, 0, Math.sin(b) * r * 0.82, 0.012, c, alpha * 0.6);
            push();
            rotateY(a);
            beam(r * 0.93, 0, 0, r * 1.04, 0, 0, 0.022, c, alpha);
            pop();
        }
    }

    /**
     * Band spiralling 1.6 turns upward to height h over twice segments sections; its alpha fades
     * to zero at both ends and its upper edge is 30% as bright.
     */
    private void ribbon(double r, double h, double t, int c, double width) {
        int sections = segments * 2;
        for (int i = 0; i < sections; i++) {
            double p0 = (double) i / sections, p1 = (double) (i + 1) / sections;
            double a0 = p0 * TAU * 1.6 + t, a1 = p1 * TAU * 1.6 + t;
            double rr = r * (0.85 + 0.15 * Math.sin(p0 * 6 - t));
            double fade = Math.sin(p0 * Math.PI);
            double y0 = p0 * h, y1 = p1 * h;
            quad(Math.cos(a0) * rr, y0 - width, Math.sin(a0) * rr, Math.cos(a1) * rr, y1 - width, Math.sin(a1) * rr,
                    Math.cos(a1) * rr, y1 + width, Math.sin(a1) * rr, Math.cos(a0) * rr, y0 + width, Math.sin(a0) * rr,
                    c, alpha * fade, alpha * fade * 0.3);
        }
    }

    /**
     * Each spark climbs from 0 to h over a looping life and fades with sin(life·pi); noise on the
     * index gives each spark a fixed speed, radius and streak length.
     */
    private void sparks(double r, double h, double t, int c, int count) {
        for (int i = 0; i < count; i++) {
            double life = fract(i * 0.618 + t * (0.14 + 0.09 * noise(i)));
            double a = i * 2.399963 + t * 0.18;
            double rr = r * (0.35 + 0.65 * noise(i + 31));
            double x = Math.cos(a) * rr, z = Math.sin(a) * rr, y = life * h;
            double fade = Math.sin(life * Math.PI);
            beam(x, y, z, x + 0.015 * Math.sin(t + i), y + 0.08 + 0.13 * noise(i + 7), z, 0.012, c, alpha * fade);
        }
    }

    private void lightning(double r, double h, double t, int c, int count) {
        // Bolt shapes stay fixed between jumps and re-roll 10 times per time unit, or 4 with
        // reduced flashes.
        double jump = Math.floor(t * (reduceFlashes ? 4 : 10));
        for (int i = 0; i < count; i++) {
            double angle = TAU * i / count + jump * 0.47;
            double x0 = Math.cos(angle) * r * 0.7, z0 = Math.sin(angle) * r * 0.7;
            // Each bolt is a seven-step polyline climbing to h, starting at 0.7r and jittering
            // each joint by up to ±0.275 around radius r.
            for (int j = 1; j <= 7; j++) {
                double x1 = Math.cos(angle) * r + (noise(i * 31 + j + jump * 17) - 0.5) * 0.55;
                double z1 = Math.sin(angle) * r + (noise(i * 37 + j + jump * 13) - 0.5) * 0.55;
                double a = alpha * (reduceFlashes ? 0.45 : 0.7);
                beam(x0, (j - 1) * h / 7, z0, x1, j * h / 7, z1, 0.024, c, a);
                // A thin white core over the coloured bolt.
                beam(x0, (j - 1) * h / 7, z0, x1, j * h / 7, z1, 0.007, 0xFFFFFF, a * 0.8);
                x0 = x1;
                z0 = z1;
            }
        }
    }

    private void glyphs(double r, double h, double t, int c, int count) {
        for (int i = 0; i < count; i++) {
            double a = TAU * i / count + t * 0.09;
            push();
            translate(Math.cos(a) * r, 0.5 + h * (0.25 + 0.75 * noise(i + 2)) + 0.13 * Math.sin(t + i), Math.sin(a) * r);
            // Even glyph clusters face the camera; odd ones face along the circle's tangent.
            rotateY(i % 2 == 0 ? cameraYaw : -a + Math.PI / 2);
            rotateZ(-0.2 + 0.12 * Math.sin(t * 0.4 + i));
            scale(0.6 + 0.25 * noise(i + 8));
            // Three glyphs per cluster, stepped diagonally 0.49 across and 0.16 up.
            for (int g = 0; g < 3; g++) {
                push();
                translate(g * 0.49, g * 0.16, 0);
                double pulse = alpha * (0.65 + 0.35 * Math.sin(t * 1.2 + i * 2));
                glyphStroke(-0.22, 0.5, 0.23, 0.5, c, pulse);
                glyphStroke(0.23, 0.5, 0.18, -0.1, c, pulse);
                glyphStroke(-0.22, -0.1, 0.18, -0.1, c, pulse);
                glyphStroke(0.28, 0.72, 0.39, 0.57, c, pulse);
                glyphStroke(0.44, 0.76, 0.55, 0.61, c, pulse);
                pop();
            }
            pop();
        }
    }

    /**
     * Outside the glow pass a stroke gets a dark backing and an offset accent shadow; the coloured
     * stroke sits at z -0.008 so the three layers do not coincide.
     */
    private void glyphStroke(double x0, double y0, double x1, double y1, int c, double a) {
        if (!glow) {
            beam(x0, y0, 0.004, x1, y1, 0.004, 0.075, 0x12051F, a);
            beam(x0 + 0.026, y0 + 0.026, 0, x1 + 0.026, y1 + 0.026, 0, 0.055, accent, a * 0.7);
        }
        beam(x0, y0, -0.008, x1, y1, -0.008, 0.042, c, a);
    }

    private void wings(double r, double h, double t, int c, int count) {
        // side takes only -1 and 1, mirroring each wing across x.
        for (int side = -1; side <= 1; side += 2) {
            for (int i = 0; i < count; i++) {
                double p = (double) i / count;
                // Each feather's root point moves outward with p, arcs up to 0.8 above h at
                // mid-wing and sways in z over time.
                double x = side * (0.30 + p * r), y = h + Math.sin(p * Math.PI) * 0.8, z = -0.35 - p * 0.30 + 0.12 * Math.sin(t + p * 3);
                double tx = side * (0.50 + p * r), ty = y - (0.30 + p * 0.85);
                beam(side * 0.25, h, -0.25, x, y, z, 0.025, c, alpha * 0.7);
                beam(x, y, z, tx, ty, z - 0.20, 0.045 * (1 - p * 0.5), c, alpha * 0.7);
                beam(x, y, z, tx + side * 0.09, ty + 0.04, z - 0.23, 0.012, accent, alpha * 0.9);
            }
        }
    }

    private void tails(double r, double h, double t, int c, int count) {
        for (int i = 0; i < count; i++) {
            // Spreads tails symmetrically about zero, e.g. three tails get angles -0.24, 0 and
            // 0.24.
            double spread = (i - (count - 1) / 2.0) * 0.24;
            double px = 0, py = 0.70, pz = -0.20;
            // Each tail is a 20-segment polyline whose width tapers from about 0.1 at the base to
            // 0.012 at the tip.
            for (int j = 1; j <= 20; j++) {
                double p = j / 20.0;
                double x = Math.sin(spread) * r * p + 0.12 * Math.sin(t * 1.5 - p * 5 + i) * p;
                double y = 0.70 + h * Math.sin(p * 1.6) + 0.12 * Math.cos(t + p * 4 + i) * p;
                double z = -0.20 - Math.cos(spread) * r * p;
                beam(px, py, pz, x, y, z, 0.09 * (1 - p) + 0.012, c, alpha * 0.65);
                px = x; py = y; pz = z;
            }
        }
    }

    private void skeleton(double r, double h, double t, int c) {
        double sway = 1 + 0.025 * Math.sin(t);
        // Scales the current matrix without a push; the layer pop in render undoes it.
        scale(sway);
        for (int side = -1; side <= 1; side += 2) {
            for (int j = 0; j < 5; j++) {
                double y = 0.80 + j * 0.30;
                beam(0, y, -0.45, side * r * 0.7, y + 0.15, -0.35, 0.035, c, alpha);
                beam(side * r * 0.7, y + 0.15, -0.35, side * r, y - 0.12, 0.30, 0.028, c, alpha * 0.8);
            }
            beam(side * r * 0.8, 2.50, -0.30, side * r * 1.4, 1.80, -0.20, 0.055, c, alpha);
            beam(side * r * 1.4, 1.80, -0.20, side * r * 1.2, 0.80, 0.10, 0.045, c, alpha);
        }
        // Spine from 0.5 to h, topped by a ring turned to face forward.
        beam(0, 0.5, -0.45, 0, h, -0.45, 0.045, c, alpha);
        push();
        translate(0, h, -0.45); rotateX(Math.PI / 2); ring(0.38, 0.035, c, 0); pop();
    }

    private void afterimages(double r, double h, double t, int c, int count) {
        for (int i = 0; i < count; i++) {
            push();
            double a = t * 0.2 + TAU * i / count;
            translate(Math.cos(a) * r, h * 0.08, Math.sin(a) * r);
            // Ghost opacity swings between 4% and 14% of alpha.
            double ghost = alpha * (0.04 + 0.05 * (1 + Math.sin(t + i)));
            beam(0, 0.60, 0, 0, 1.40, 0, 0.21, c, ghost);
            beam(-0.23, 1.30, 0, -0.32, 0.65, 0, 0.07, c, ghost);
            beam(0.23, 1.30, 0, 0.32, 0.65, 0, 0.07, c, ghost);
            beam(-0.1, 0.65, 0, -0.14, 0, 0, 0.08, c, ghost);
            beam(0.1, 0.65, 0, 0.14, 0, 0, 0.08, c, ghost);
            translate(0, 1.65, 0);
            diamond(0.18, 0.22, c, ghost);
            pop();
        }
    }

    /**
     * Petals are diamonds laid flat and rotated evenly around the centre, with a small accent ring
     * in the middle.
     */
    private void flower(double r, int petals, int c, double t) {
        for (int i = 0; i < petals; i++) {
            double a = TAU * i / petals + t;
            push();
            rotateY(a);
            translate(r * 0.5, 0, 0);
            rotateX(Math.PI / 2);
            rotateZ(-Math.PI / 2);
            diamond(r * 0.12, r * 0.5, c, alpha * 0.6);
            pop();
        }
        ring(r * 0.2, 0.016, accent, t);
    }

    private void crown(double r, double h, double t, int c, int count) {
        translate(0, h + 0.07 * Math.sin(t), 0);
        ring(r, 0.035, c, t * 0.2);
        for (int i = 0; i < count; i++) {
            push();
            rotateY(TAU * i / count + t * 0.2);
            // Odd prongs reach 0.45 high, even ones 0.30, and each is tipped with an accent
            // diamond.
            beam(r, 0, 0, r * 0.95, 0.30 + (i % 2) * 0.15, 0, 0.030, c, alpha);
            translate(r * 0.95, 0.30 + (i % 2) * 0.15, 0);
            diamond(0.06, 0.10, accent, alpha);
            pop();
        }
    }

    private void planets(double r, double h, double t, int c, int count) {
        for (int i = 0; i < count; i++) {
            push();
            translate(0, h, 0);
            // Tilts each orbit differently; the second planet's orbit (i = 1) stays level.
            rotateZ((i - 1) * 0.28);
            rotateY(t * (0.2 + 0.08 * i) + TAU * i / count);
            ring(r * (0.75 + 0.1 * i), 0.008, c, 0);
            translate(r * (0.75 + 0.1 * i), 0, 0);
            rotateZ(t);
            sphere(0.14 + 0.04 * i, i % 2 == 0 ? c : accent, alpha);
            rotateX(0.4);
            ring(0.23 + 0.05 * i, 0.012, accent, 0);
            pop();
        }
    }

    private void cloudRibbon(double r, double t, int c) {
        for (int i = 0; i < segments; i++) {
            double a0 = TAU * i / segments, a1 = TAU * (i + 1) / segments;
            double y0 = 0.12 * Math.sin(a0 * 3 + t), y1 = 0.12 * Math.sin(a1 * 3 + t);
            double w = 0.09 + 0.035 * Math.sin(a0 * 6 - t);
            quad(Math.cos(a0) * r, y0 - w, Math.sin(a0) * r,
                    Math.cos(a1) * r, y1 - w, Math.sin(a1) * r,
                    Math.cos(a1) * r, y1 + w, Math.sin(a1) * r,
                    Math.cos(a0) * r, y0 + w, Math.sin(a0) * r,
                    c, alpha * 0.6, alpha * 0.2);
        }
    }

    private void panels(double r, double h, double t, int c, int count) {
        // Rotation jitter steps 5 times per time unit and is turned off with reduced flashes.
        double jitter = reduceFlashes ? 0 : Math.floor(t * 5) * 0.017;
        for (int i = 0; i < count; i++) {
            double a = TAU * i / count + t * 0.15;
            push();
            translate(Math.cos(a) * r, h + 0.5 * Math.sin(i * 4 + t * 0.7), Math.sin(a) * r);
            rotateY(-a + t * 0.2 + jitter);
            rotateZ(i * 0.7 + Math.sin(t + i) * 0.15);
            double w = 0.18 + 0.1 * noise(i), ph = 0.18 + 0.3 * noise(i + 1);
            // Translucent panel fill only outside the glow pass; three edges are outlined, the top
            // one in the accent colour.
            if (!glow) quad(-w, -ph, 0, w, -ph, 0, w, ph, 0, -w, ph, 0, c, alpha * 0.15, alpha * 0.25);
            beam(-w, -ph, 0, w, -ph, 0, 0.012, c, alpha);
            beam(w, -ph, 0, w, ph, 0, 0.012, c, alpha);
            beam(w, ph, 0, -w, ph, 0, 0.012, accent, alpha);
            pop();
        }
    }

    private void star(double r, int c, double a) {
        beam(-r, 0, 0, r, 0, 0, r * 0.12, c, a);
        beam(0, -r, 0, 0, r, 0, r * 0.12, c, a);
        diamond(r * 0.25, r * 0.25, accent, a);
    }

    /**
     * Latitude-longitude sphere of 6 bands by at least 8 slices; each band is darkened by shade,
     * from about 0.67 brightness for the polar bands to about 0.98 near the equator.
     */
    private void sphere(double radius, int c, double a) {
        int lng = Math.max(8, segments / 4), lat = 6;
        for (int j = 0; j < lat; j++) {
            double p0 = -Math.PI / 2 + Math.PI * j / lat, p1 = -Math.PI / 2 + Math.PI * (j + 1) / lat;
            int k = shade(c, 0.55 + 0.45 * Math.sin(Math.PI * (j + 0.5) / lat));
            for (int i = 0; i < lng; i++) {
                double u0 = TAU * i / lng, u1 = TAU * (i + 1) / lng;
                quad(radius * Math.cos(p0) * Math.cos(u0), radius * Math.sin(p0), radius * Math.cos(p0) * Math.sin(u0),
                        radius * Math.cos(p0) * Math.cos(u1), radius * Math.sin(p0), radius * Math.cos(p0) * Math.sin(u1),
                        radius * Math.cos(p1) * Math.cos(u1), radius * Math.sin(p1), radius * Math.cos(p1) * Math.sin(u1),
                        radius * Math.cos(p1) * Math.cos(u0), radius * Math.sin(p1), radius * Math.cos(p1) * Math.sin(u0),
                        k, a, a);
            }
        }
    }

    /**
     * Each face gets its own alpha factor, giving a flat lit look without normals.
     */
    private void cube(double r, int c, double a) {
        quad(-r, -r, r, r, -r, r, r, r, r, -r, r, r, c, a, a);
        quad(r, -r, -r, -r, -r, -r, -r, r, -r, r, r, -r, c, a * 0.7, a * 0.7);
        quad(-r, -r, -r, -r, -r, r, -r, r, r, -r, r, -r, c, a * 0.65, a * 0.65);
        quad(r, -r, r, r, -r, -r, r, r, -r, r, r, r, c, a * 0.8, a * 0.8);
        quad(-r, r, r, r, r, r, r, r, -r, -r, r, -r, c, a, a);
        quad(-r, -r, -r, r, -r, -r, r, -r, r, -r, -r, r, c, a * 0.6, a * 0.6);
    }

    /**
     * Scales each RGB channel and drops any top byte, e.g. 0xFF8040 at 0.5 gives 0x7F4020.
     */
    private static int shade(int c, double k) {
        return ((int) (((c >> 16) & 255) * k) << 16) | ((int) (((c >> 8) & 255) * k) << 8) | (int) ((c & 255) * k);
    }

    /**
     * Four-sided double pyramid from -h to +h; each face is a triangle sent as a quad with the
     * apex repeated, with alpha set per vertex pair.
     */
    private void diamond(double r, double h, int c, double a) {
        for (int i = 0; i < 4; i++) {
            double a0 = i * Math.PI / 2, a1 = (i + 1) * Math.PI / 2;
            quad(0, h, 0, Math.cos(a0) * r, 0, Math.sin(a0) * r, Math.cos(a1) * r, 0, Math.sin(a1) * r, 0, h, 0, c, a, a * 0.4);
            quad(0, -h, 0, Math.cos(a1) * r, 0, Math.sin(a1) * r, Math.cos(a0) * r, 0, Math.sin(a0) * r, 0, -h, 0, c, a * 0.4, a);
        }
    }

    private void beam(double x0, double y0, double z0, double x1, double y1, double z1, double width, int c, double a) {
        double dx = x1 - x0, dy = y1 - y0;
        double length = Math.sqrt(dx * dx + dy * dy);
        // The strip's offset is perpendicular to the segment within the XY plane, e.g. from (0,0)
        // to (0,1) gives px = width, py = 0; a segment with no XY length falls back to an x
        // offset.
        double px = length < 1.0E-8 ? width : dy / length * width;
        double py = length < 1.0E-8 ? 0 : -dx / length * width;
        quad(x0 - px, y0 - py, z0, x1 - px, y1 - py, z1, x1 + px, y1 + py, z1, x0 + px, y0 + py, z0, c, a, a);
        // A second strip widened along z keeps the beam visible when the first strip is seen
        // edge-on.
        quad(x0, y0, z0 - width, x1, y1, z1 - width, x1, y1, z1 + width, x0, y0, z0 + width, c, a * 0.4, a * 0.4);
    }

    private void quad(double x0, double y0, double z0, double x1, double y1, double z1,
                      double x2, double y2, double z2, double x3, double y3, double z3,
                      int c, double a0, double a1) {
        // Drops the whole quad once the budget is full or both alphas are negligible; since counts
        // stay multiples of four, a full budget rejects every later quad.
        if (vertices + 4 > limit || Math.max(a0, a1) < 0.0001) return;
        vertex(x0, y0, z0, c, a0);
        vertex(x1, y1, z1, c, a0);
        vertex(x2, y2, z2, c, a1);
        vertex(x3, y3, z3, c, a1);
    }

    private void vertex(double x, double y, double z, int c, double a) {
        // Applies the current stack matrix as a column-major affine transform (the bottom row is
        // ignored) before narrowing to float.
        double[] m = stack[depth];
        float tx = (float) (m[0] * x + m[4] * y + m[8] * z + m[12]);
        float ty = (float) (m[1] * x + m[5] * y + m[9] * z + m[13]);
        float tz = (float) (m[2] * x + m[6] * y + m[10] * z + m[14]);
        sink.vertex(tx, ty, tz, c, (float) Math.clamp(a, 0, 1));
        vertices++;
    }

    private void push() {
        // Copies the current matrix one level up, so later transforms can be undone by pop.
        System.arraycopy(stack[depth], 0, stack[depth + 1], 0, 16);
        depth++;
    }

    private void pop() { depth--; }

    private static void identity(double[] m) {
        Arrays.fill(m, 0);
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    private void translate(double x, double y, double z) {
        double[] m = stack[depth];
        // Post-multiplies by a translation: the offset is expressed along the current axes, so it
        // is scaled and rotated by earlier transforms.
        for (int i = 0; i < 4; i++) m[12 + i] += m[i] * x + m[4 + i] * y + m[8 + i] * z;
    }

    private void scale(double value) {
        double[] m = stack[depth];
        // Scales only the three axis columns, leaving the translation column untouched.
        for (int i = 0; i < 12; i++) m[i] *= value;
    }

    private void rotateX(double angle) { rotate(4, 8, angle); }
    private void rotateY(double angle) { rotate(8, 0, angle); }
    private void rotateZ(double angle) { rotate(0, 4, angle); }

    // Rotates the two matrix columns starting at offsets a and b by the given angle.
    private void rotate(int a, int b, double angle) {
        double[] m = stack[depth];
        double cos = Math.cos(angle), sin = Math.sin(angle);
        for (int i = 0; i < 4; i++) {
            double left = m[a + i], right = m[b + i];
            m[a + i] = left * cos + right * sin;
            m[b + i] = right * cos - left * sin;
        }
    }

    private static double fract(double value) {
        // Always in [0, 1), negatives included: fract(-0.25) is 0.75.
        return value - Math.floor(value);
    }

    private static double noise(double value) {
        // Deterministic hash in [0, 1): the same input always yields the same value, giving stable
        // per-index variation across frames.
        return fract(Math.sin(value * 127.1 + 311.7) * 43758.5453);
    }
}
