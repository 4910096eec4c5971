/*
 * Checks IdleDetector, which judges from position samples whether the player stands still and adds
 * up idle time. The first sample is judged only on its velocity, ground and forbidden flags. Later
 * samples also test horizontal drift from an anchor and vertical change from the previous sample.
 * A failing sample resets the timer.
 */
package com.prirenex.animeplus.core;

import static org.junit.jupiter.api.Assertions.*;
import com.prirenex.animeplus.core.IdleDetector.Sample;
import org.junit.jupiter.api.Test;

class IdleDetectorTest {
    static Sample at(double x, double y, double z) { return new Sample(x, y, z, 0, true, false); }

    @Test void firstSampleUsesOnlyVelocityGroundAndForbidden() {
        IdleDetector d = new IdleDetector();
        assertTrue(d.update(at(5, 64, 5), 1));
        assertEquals(1, d.idleSeconds(), 1e-9);
        d.reset();
        assertFalse(d.stationary());
        // Velocity .0001 already fails while .00009 passes, so the velocity bound lies between the
        // two.
        assertFalse(d.update(new Sample(0, 0, 0, .0001, true, false), 1));
        d.reset();
        assertTrue(d.update(new Sample(0, 0, 0, .00009, true, false), 1));
        d.reset();
        assertFalse(d.update(new Sample(0, 0, 0, 0, false, false), 1));
        d.reset();
        assertFalse(d.update(new Sample(0, 0, 0, 0, true, true), 1));
        assertEquals(0, d.idleSeconds());
    }

    @Test void horizontalDriftIsMeasuredFromAnchor() {
        IdleDetector d = new IdleDetector();
        d.update(at(0, 0, 0), 1);
        // Steps of .012 pass while the drift from the anchor stays at .024 or less.
        assertTrue(d.update(at(.012, 0, 0), 1));
        assertTrue(d.update(at(.024, 0, 0), 1));
        assertEquals(3, d.idleSeconds(), 1e-9);
        // Here the step from the previous sample is only .006, yet the drift from the anchor at 0
        // is .03 and fails. The next check, measured from .03, shows that the failing sample
        // becomes the new anchor.
        assertFalse(d.update(at(.03, 0, 0), 1));
        assertEquals(0, d.idleSeconds());
        assertTrue(d.update(at(.03, 0, .024), 1));
        // The drift from the anchor at .03 is .02 on each axis, about .028 in total, and fails,
        // although each axis alone is within the .024 that passed; the two axes are judged
        // together.
        assertFalse(d.update(at(.05, 0, .02), 1));
    }

    @Test void verticalChangeComparesWithPreviousSample() {
        IdleDetector d = new IdleDetector();
        d.update(at(0, 0, 0), 1);
        // Steps of .01 pass even as y reaches .04, so height is compared with the previous sample;
        // a step of .02, up or down, fails.
        for (int i = 1; i <= 4; i++) assertTrue(d.update(at(0, i * .01, 0), 1));
        assertFalse(d.update(at(0, .06, 0), 1));
        assertFalse(d.update(at(0, .04, 0), 1));
    }

    @Test void invalidSamplesResetTimerAndReadyNeedsStationaryTime() {
        IdleDetector d = new IdleDetector();
        d.update(at(0, 0, 0), 1);
        d.update(at(0, 0, 0), 1);
        assertFalse(d.update(new Sample(0, 0, 0, 0, false, false), 1));
        assertEquals(0, d.idleSeconds());
        // Readiness also needs the current sample to be still, so ready(0) is false right after a
        // failing sample.
        assertFalse(d.ready(0));
        d.update(at(0, 0, 0), 1);
        assertFalse(d.update(new Sample(0, 0, 0, 0, true, true), 1));
        d.update(at(0, 0, 0), 1);
        assertFalse(d.update(new Sample(0, 0, 0, .01, true, false), 1));
        d.update(at(0, 0, 0), 1);
        d.update(at(0, 0, 0), 1);
        // A negative dt adds no idle time, so the two preceding 1-second samples leave 2.
        d.update(at(0, 0, 0), -5);
        assertEquals(2, d.idleSeconds(), 1e-9);
        // ready(s) needs at least s idle seconds: 2 is ready for 2 but not for 2.1 until another
        // .1 passes.
        assertTrue(d.ready(2));
        assertFalse(d.ready(2.1));
        d.update(at(0, 0, 0), .1);
        assertTrue(d.ready(2.1));
    }
}
