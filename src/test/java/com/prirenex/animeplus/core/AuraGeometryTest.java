/*
 * Checks AuraGeometry.render against the whole catalogue and against small hand-built auras. Every
 * vertex must have finite coordinates and alpha in 0..1. The number drawn must equal vertices()
 * and be a multiple of four, and a vertex limit must cut output at a whole quad. Other cases pin
 * down when nothing is drawn, that low detail keeps only three layers, and that a NaN ground drops
 * ground-anchored shapes.
 */
package com.prirenex.animeplus.core;

import static com.prirenex.animeplus.core.Auras.*;
import static org.junit.jupiter.api.Assertions.*;
import com.prirenex.animeplus.core.AuraDefinition.*;
import org.junit.jupiter.api.Test;

class AuraGeometryTest {
    final AuraGeometry g = new AuraGeometry();
    final AuraConfig cfg = new AuraConfig();

    /**
     * Renders one aura with the other render arguments fixed at 3.7, 1 and .5, and counts vertices
     * through the callback. It fails on a non-finite coordinate, on alpha outside 0..1, on a count
     * that differs from g.vertices() or on a count that is not a multiple of four.
     */
    int draw(AuraDefinition d, double progress, double ground, boolean glow, int limit) {
        // The count is held in a one-element array because a lambda can only capture effectively
        // final locals.
        int[] n = {0};
        g.render(d, 3.7, progress, 1, ground, .5, cfg, glow, limit, (x, y, z, c, a) -> {
            assertTrue(Float.isFinite(x + y + z) && a >= 0 && a <= 1);
            n[0]++;
        });
        assertEquals(n[0], g.vertices());
        assertEquals(0, n[0] % 4);
        return n[0];
    }

    @Test void limitQuadsAndAlphaHoldForWholeCatalogue() {
        cfg.intensity = 2;
        boolean limitHit = false;
        for (AuraDefinition d : AuraPacks.create().all())
            for (double p : new double[] {.6, 2}) {
                // Each aura is drawn at .6 and at 2 times its own charge seconds, so states before
                // and after that time are both covered.
                int all = draw(d, d.chargeSeconds() * p, -1, false, 1 << 20);
                // Limit 1023 is not a multiple of four, so output must stop at the last whole
                // quad: 255 quads, or 1020 vertices, whenever the unlimited count is larger.
                assertEquals(Math.min(all, 1020), draw(d, d.chargeSeconds() * p, -1, false, 1023), d.id());
                limitHit |= all > 1020;
            }
        // At least one catalogue aura must exceed 1020 vertices, or the capping branch above was
        // never reached.
        assertTrue(limitHit);
        AuraDefinition f = aura("f", 1, 1, layer(Shape.FIELD, 1));
        // A lone FIELD layer draws nothing with limit 0, at progress 0, or in the glow pass at
        // progress 2, yet draws something in the normal pass.
        assertEquals(0, draw(f, 2, 0, false, 0));
        assertEquals(0, draw(f, 0, 0, false, 1 << 20));
        assertEquals(0, draw(f, 2, 0, true, 1 << 20));
        assertTrue(draw(f, 2, 0, false, 1 << 20) > 0);
    }

    @Test void lowDetailDrawsOnlyFirstThreeLayers() {
        Layer f = layer(Shape.FIELD, 1);
        AuraDefinition three = aura("t", 1, 1, f, f, f), four = aura("q", 1, 1, f, f, f, f);
        // At detail .4 a fourth layer adds no vertices, so only the first three are drawn; at
        // detail 1 the fourth adds more.
        g.detail(.4);
        assertEquals(draw(three, 5, 0, false, 1 << 20), draw(four, 5, 0, false, 1 << 20));
        g.detail(1);
        assertTrue(draw(four, 5, 0, false, 1 << 20) > draw(three, 5, 0, false, 1 << 20));
    }

    @Test void nanGroundSkipsGroundAnchoredLayersAndIntro() {
        AuraDefinition grounded = aura("g", 1, 1, layer(Shape.RING, 1), layer(Shape.SIGIL, 1));
        for (double p : new double[] {.6, 2}) {
            // RING and SIGIL layers draw nothing when ground is NaN, at both progress values, but
            // do draw with ground 0.
            assertEquals(0, draw(grounded, p, Double.NaN, false, 1 << 20));
            assertTrue(draw(grounded, p, 0, false, 1 << 20) > 0);
        }
        // With a real ground, the glow pass draws a FIELD aura at progress .6, while the glow case
        // at progress 2 above drew nothing.
        assertTrue(draw(aura("i", 1, 1, layer(Shape.FIELD, 1)), .6, 0, true, 1 << 20) > 0);
        AuraDefinition field = aura("f", 1, 1, layer(Shape.FIELD, 1)), mixed = aura("m", 1, 1, layer(Shape.FIELD, 1), layer(Shape.RING, 1));
        int fieldOnly = draw(field, 2, Double.NaN, false, 1 << 20);
        assertTrue(fieldOnly > 0);
        // The FIELD layer survives a NaN ground and the RING layer adds nothing, so the mixed aura
        // draws exactly what the field alone draws.
        assertEquals(fieldOnly, draw(mixed, 2, Double.NaN, false, 1 << 20));
    }
}
