/*
 * Traces AuraSession through INACTIVE, CHARGING, ACTIVE and FADING with exact values. Charging
 * opacity follows 3t² − 2t³ of the charge fraction, and fading multiplies the opacity held when
 * the fade began by 1 − (3t² − 2t³) of the fade fraction. A request made during a fade resumes the
 * curve from the current opacity. reset clears state, opacity and age but not the activation
 * count.
 */
package com.prirenex.animeplus.core;

import static org.junit.jupiter.api.Assertions.*;
import com.prirenex.animeplus.core.AuraSession.State;
import org.junit.jupiter.api.Test;

class AuraSessionTest {
    @Test void chargesSmoothlyThenFadesOut() {
        AuraSession s = new AuraSession();
        // A tick with no request leaves an idle session INACTIVE and counts no activation.
        s.tick(false, .25, 1, .5);
        assertEquals(State.INACTIVE, s.state());
        assertEquals(0, s.activations());
        // These are 3t² − 2t³ at t = .25, .5 and .75 of a 1-second charge; for example .25 gives
        // .1875 − .03125 = .15625.
        double[] expected = {.15625, .5, .84375};
        for (double e : expected) {
            s.tick(true, .25, 1, .5);
            assertEquals(State.CHARGING, s.state());
            assertEquals(e, s.opacity(1), 1e-5);
        }
        // The argument interpolates between the last two ticks: opacity(.5) is halfway from .5 to
        // .84375, and age(.5) = .625 is halfway from .5 to .75.
        assertEquals((.5 + .84375) / 2, s.opacity(.5), 1e-5);
        assertEquals(.625, s.age(.5), 1e-5);
        s.tick(true, .25, 1, .5);
        assertEquals(State.ACTIVE, s.state());
        assertEquals(1, s.opacity(1));
        // A long tick while ACTIVE keeps the session ACTIVE and counts no extra activation.
        s.tick(true, 5, 1, .5);
        assertEquals(State.ACTIVE, s.state());
        assertEquals(1, s.activations());
        // With a fade of .5 seconds, .25 seconds gives 1 − .5 = .5 opacity, and the next .25
        // seconds reaches 0 and INACTIVE.
        s.tick(false, .25, 1, .5);
        assertEquals(State.FADING, s.state());
        assertEquals(.5, s.opacity(1), 1e-5);
        s.tick(false, .25, 1, .5);
        assertEquals(State.INACTIVE, s.state());
        assertEquals(0, s.opacity(1));
        // Age stops advancing while INACTIVE.
        double age = s.age(1);
        s.tick(false, .25, 1, .5);
        assertEquals(age, s.age(1));
        // A new request starts age again at the tick's dt, .1, and counts as the second
        // activation.
        s.tick(true, .1, 1, .5);
        assertEquals(2, s.activations());
        assertEquals(.1, s.age(1), 1e-5);
    }

    @Test void fadeScalesFromOpacityHeldWhenFadingBegan() {
        AuraSession s = new AuraSession();
        s.tick(true, .5, 1, 1);
        s.tick(false, .25, 1, 1);
        assertEquals(State.FADING, s.state());
        // The charge stopped at opacity .5, and a quarter of a 1-second fade multiplies it by 1 −
        // .15625 = .84375.
        assertEquals(.5 * .84375, s.opacity(1), 1e-5);
    }

    @Test void reRequestWhileFadingResumesWithoutJump() {
        AuraSession s = new AuraSession();
        // One tick whose dt equals the 2-second charge goes straight to ACTIVE.
        s.tick(true, 2, 2, 1);
        assertEquals(State.ACTIVE, s.state());
        s.tick(false, .25, 2, 1);
        assertEquals(.84375, s.opacity(1), 1e-5);
        // A request with dt 0 switches back to CHARGING but keeps opacity .84375 and age 2.25, and
        // it is not counted as a new activation.
        s.tick(true, 0, 2, 1);
        assertEquals(State.CHARGING, s.state());
        assertEquals(.84375, s.opacity(1), 1e-5);
        assertEquals(1, s.activations());
        assertEquals(2.25, s.age(1), 1e-5);
        s.tick(true, .25, 2, 1);
        // The charge resumes at the point on the curve with opacity .84375, that is t = .75, or
        // 1.5 of 2 seconds. Adding .25 gives t = .875 and 3t² − 2t³ = .95703125, and .3 more
        // passes the end.
        assertEquals(.95703125, s.opacity(1), 1e-5);
        assertEquals(2.5, s.age(1), 1e-5);
        s.tick(true, .3, 2, 1);
        assertEquals(State.ACTIVE, s.state());
    }

    @Test void resetReturnsToInactive() {
        AuraSession s = new AuraSession();
        s.tick(true, .5, 1, 1);
        // reset zeroes opacity at both interpolation ends and zeroes age.
        s.reset();
        assertEquals(State.INACTIVE, s.state());
        assertEquals(0, s.opacity(0));
        assertEquals(0, s.opacity(1));
        assertEquals(0, s.age(1));
        s.tick(true, .5, 1, 1);
        assertEquals(2, s.activations());
        // The activation count carries on to 2, while opacity restarts the curve: .5 seconds of a
        // 1-second charge gives .5.
        assertEquals(.5, s.opacity(1), 1e-5);
    }
}
