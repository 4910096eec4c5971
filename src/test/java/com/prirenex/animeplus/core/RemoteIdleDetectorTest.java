/*
 * Checks RemoteIdleDetector, which judges stillness from positions and a forbidden flag alone.
 * After movement, a time-based grace must pass before idle time counts again. Vertical and
 * horizontal drift are limited from an anchor. A forbidden or non-finite sample resets the
 * detector, and ready needs a minimum idle time whatever its argument.
 */
package com.prirenex.animeplus.core;

import static org.junit.jupiter.api.Assertions.*;
import org.junit.jupiter.api.Test;

class RemoteIdleDetectorTest {
    @Test void graceAfterMovementAndReadyMinimum() {
        RemoteIdleDetector d = new RemoteIdleDetector();
        assertFalse(d.stationary());
        d.update(0, 0, 0, false, .1);
        assertTrue(d.stationary());
        // Moving by 1 breaks stillness and zeroes idle time.
        d.update(1, 0, 0, false, .1);
        assertFalse(d.stationary());
        assertEquals(0, d.idleSeconds());
        d.update(1, 0, 0, false, .1);
        d.update(1, 0, 0, false, .1);
        assertFalse(d.stationary());
        assertEquals(0, d.idleSeconds());
        // With .1-second ticks, two still samples after the move are not yet stationary; the third
        // is, and only its .1 seconds count.
        d.update(1, 0, 0, false, .1);
        assertTrue(d.stationary());
        assertEquals(.1, d.idleSeconds(), 1e-9);
        // Idle time of .25 is not ready even for 0, but .3 is ready for 0 and .3 and not for .4,
        // so there is a minimum between .25 and .3 seconds.
        d.update(1, 0, 0, false, .15);
        assertFalse(d.ready(0));
        d.update(1, 0, 0, false, .05);
        assertTrue(d.ready(0));
        assertTrue(d.ready(.3));
        assertFalse(d.ready(.4));
    }

    @Test void driftLimitsAreMeasuredFromAnchor() {
        RemoteIdleDetector d = new RemoteIdleDetector();
        // A rise of .11 with .05 sideways stays still; .13 breaks it, so the vertical limit lies
        // between the two.
        d.update(0, 0, 0, false, 1);
        d.update(.05, .11, 0, false, 1);
        assertTrue(d.stationary());
        d.update(.05, .13, 0, false, 1);
        assertFalse(d.stationary());
        d = new RemoteIdleDetector();
        d.update(0, 0, 0, false, 1);
        // Moving .045 on both x and z, about .064 in total, breaks stillness, although .05 on one
        // axis passed above.
        d.update(.045, 0, .045, false, 1);
        assertFalse(d.stationary());
        d.update(.045, 0, .045, false, 1);
        // With 1-second ticks, the second still sample after the move already counts, so the grace
        // is measured in time, not samples. The step of .05 is within the horizontal limit from
        // the new anchor.
        d.update(.095, 0, .045, false, 1);
        assertTrue(d.stationary());
        // This step is also .05 from the previous sample, but .1 from the anchor, so stillness
        // breaks.
        d.update(.145, 0, .045, false, 1);
        assertFalse(d.stationary());
    }

    @Test void forbiddenAndNonFiniteSamplesReset() {
        // The flag is true only for the first row, so rows cover a forbidden sample, a NaN x and
        // an infinite y.
        for (double[] bad : new double[][] {{0, 0, 0}, {Double.NaN, 0, 0}, {0, Double.POSITIVE_INFINITY, 0}}) {
            RemoteIdleDetector d = new RemoteIdleDetector();
            d.update(0, 0, 0, false, 1);
            assertTrue(d.ready(1));
            d.update(bad[0], bad[1], bad[2], !Double.isNaN(bad[0]) && Double.isFinite(bad[1]), 1);
            assertFalse(d.stationary());
            assertEquals(0, d.idleSeconds());
            // After a reset, a sample far from the old position is still at once, with no grace,
            // and .5 seconds is enough for ready(.5).
            d.update(5, 5, 5, false, .5);
            assertTrue(d.ready(.5));
        }
    }
}
