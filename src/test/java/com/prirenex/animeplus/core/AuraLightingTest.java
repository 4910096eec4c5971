/*
 * Pins AuraLighting.level, a 0..15 light level for an aura, and emission, which scales that level.
 * Listed catalogue ids get a fixed level whatever their layers hold. Other auras take the
 * brightest of their layers, where each shape has its own ceiling that is lowered by low opacity
 * and by a dark layer colour. Emission clamps opacity and strength and gives 0 for negative, NaN
 * or infinite input.
 */
package com.prirenex.animeplus.core;

import static com.prirenex.animeplus.core.Auras.*;
import static org.junit.jupiter.api.Assertions.*;
import com.prirenex.animeplus.core.AuraDefinition.Shape;
import java.util.*;
import org.junit.jupiter.api.Test;

class AuraLightingTest {
    @Test void fixedLevelsForListedIds() {
        AuraRegistry r = AuraPacks.create();
        String fixed = "eternal_void=0 abyssal_king=0 shadow_monarch=0 bankai=0 super_saiyan=15 saiyan_blue=15 sun_breathing=15 godspeed=14 ultra_instinct=14 kaioken=13";
        for (String e : fixed.split(" ")) {
            String[] kv = e.split("=");
            assertEquals(Integer.parseInt(kv[1]), AuraLighting.level(r.get(kv[0])), kv[0]);
        }
        // The fixed level follows the id alone: a throwaway aura named kaioken with one faint
        // ECLIPSE layer, a shape whose ceiling is 2, still gets 13.
        assertEquals(13, AuraLighting.level(aura("kaioken", 0, 0, layer(Shape.ECLIPSE, .1))));
    }

    @Test void computedLevelUsesBrightestLayer() {
        Map<String, Integer> w = new HashMap<>();
        // Levels for a white, fully opaque, non-accent layer of each shape; a shape not in the
        // list must give 5.
        for (String e : "FLAMES=15 BEAMS=15 LIGHTNING=14 PLANETS=11 STARS=11 HALO=11 CRYSTALS=10 SPARKS=10 PORTAL=10 RING=7 SIGIL=7 GLYPHS=7 CROWN=7 ECLIPSE=2 AFTERIMAGE=2 SKELETON=2".split(" "))
            w.put(e.split("=")[0], Integer.parseInt(e.split("=")[1]));
        for (Shape s : Shape.values())
            assertEquals(w.getOrDefault(s.name(), 5), AuraLighting.level(aura("x", 0xFFFFFF, 0, layer(s, 1))), s.name());
        // The same FLAMES layer drops from 15 to 10 with a black primary, and to 12 with navy
        // 0x000080, because a plain layer takes the primary colour and the secondary is ignored.
        assertEquals(10, AuraLighting.level(aura("x", 0, 0xFFFFFF, layer(Shape.FLAMES, 1))));
        assertEquals(12, AuraLighting.level(aura("x", 0x000080, 0, layer(Shape.FLAMES, 1))));
        assertEquals(8, AuraLighting.level(aura("x", 0xFFFFFF, 0, layer(Shape.FLAMES, .25))));
        // An accent layer takes the secondary colour instead: a white primary with a black
        // secondary gives 10, and the reverse gives 15.
        assertEquals(10, AuraLighting.level(aura("x", 0xFFFFFF, 0, layer(Shape.FLAMES, 1).withAccent(true))));
        assertEquals(15, AuraLighting.level(aura("x", 0, 0xFFFFFF, layer(Shape.FLAMES, 1).withAccent(true))));
        // A non-zero tint overrides both colours: tint 1, near black, gives 10 despite a white
        // primary and secondary, while a red tint gives 15 with both colours black.
        assertEquals(10, AuraLighting.level(aura("x", 0xFFFFFF, 0xFFFFFF, layer(Shape.FLAMES, 1).tinted(1).withAccent(true))));
        assertEquals(15, AuraLighting.level(aura("x", 0, 0, layer(Shape.FLAMES, 1).tinted(0xFF0000))));
        // The brightest layer wins: RING gives 7, FLAMES at .25 gives 8 and ECLIPSE gives 2, so
        // the aura gives 8.
        assertEquals(8, AuraLighting.level(aura("x", 0xFFFFFF, 0,
            layer(Shape.RING, 1), layer(Shape.FLAMES, .25), layer(Shape.ECLIPSE, 1))));
    }

    /**
     * A level of 15 gives 8 at opacity .5 (7.5 rounded up) and 3 at strength .2. Values above 1
     * clamp to 1 and negative ones to 0. NaN and infinity give 0 rather than clamping.
     */
    @Test void emissionScalesByClampedOpacityAndStrength() {
        AuraDefinition a = aura("x", 0xFFFFFF, 0, layer(Shape.FLAMES, 1));
        assertEquals(15, AuraLighting.emission(a, 1, 1));
        assertEquals(8, AuraLighting.emission(a, .5, 1));
        assertEquals(3, AuraLighting.emission(a, 1, .2));
        assertEquals(15, AuraLighting.emission(a, 3, 5));
        assertEquals(0, AuraLighting.emission(a, -1, 1));
        assertEquals(0, AuraLighting.emission(a, 1, -1));
        for (double bad : new double[] {Double.NaN, Double.POSITIVE_INFINITY}) {
            assertEquals(0, AuraLighting.emission(a, bad, 1));
            assertEquals(0, AuraLighting.emission(a, 1, bad));
        }
    }
}
