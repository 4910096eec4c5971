/*
 * Checks the built-in catalogue from AuraPacks.create: it has 104 distinct ids in pack order, and
 * each call builds a new registry. It also checks the exact colours, intro, pose, timings and
 * layer fields of three generated crossover auras, whose layer fields follow base-plus-step sums
 * such as radius .62 + k × .073.
 */
package com.prirenex.animeplus.core;

import static org.junit.jupiter.api.Assertions.*;
import com.prirenex.animeplus.core.AuraDefinition.*;
import java.util.*;
import org.junit.jupiter.api.Test;

class AuraPacksTest {
    @Test void catalogueHas104UniqueAurasInPackOrder() {
        AuraRegistry r = AuraPacks.create();
        List<AuraDefinition> all = r.all();
        assertEquals(104, all.size());
        assertEquals(104, all.stream().map(AuraDefinition::id).distinct().count());
        assertEquals("menacing", all.get(0).id());
        assertEquals("minecraft_enderman", all.get(103).id());
        // Each create call returns a new registry, so an aura registered into one of them
        // (custom_x) is absent from later catalogues.
        assertNotSame(r, AuraPacks.create());
        r.register(Auras.aura("custom_x", 1, 1, Auras.layer(Shape.RING, 1)));
        assertFalse(AuraPacks.create().contains("custom_x"));
    }

    @Test void crossoverValuesDeriveFromIndex() {
        AuraRegistry r = AuraPacks.create();
        AuraDefinition w = r.get("warden_pulse");
        assertEquals(0x143E42, w.primary());
        assertEquals(0x5BE0AD, w.secondary());
        assertEquals(Intro.PRESSURE, w.intro());
        assertEquals(Pose.MEDITATION, w.pose());
        assertEquals(.75, w.chargeSeconds(), 1e-9);
        assertEquals(6, w.loopSeconds(), 1e-9);
        assertEquals(1, w.scale(), 1e-9);
        // The four layers alternate shape and accent: only the second and fourth are accent
        // layers.
        assertEquals(List.of(Shape.FIELD, Shape.RING, Shape.SHARDS, Shape.WISPS), w.layers().stream().map(Layer::shape).toList());
        assertEquals(List.of(false, true, false, true), w.layers().stream().map(Layer::accent).toList());
        Layer l0 = w.layers().get(0), l1 = w.layers().get(1);
        // The first layer works out to radius .62 + .511 = 1.131, height 1.05 + .498 = 1.548,
        // speed .22 + .355 = .575 and opacity .49.
        assertEquals(.62 + 7 * .073, l0.radius(), 1e-9);
        assertEquals(1.05 + 6 * .083, l0.height(), 1e-9);
        assertEquals(.22 + 5 * .071, l0.speed(), 1e-9);
        assertEquals(.49, l0.opacity(), 1e-9);
        assertEquals(3, l0.count());
        // The second layer works out to radius 1.934, height 2.129, speed 1.214 and opacity .42 +
        // .28 = .70, with phase and tint 0.
        assertEquals(.62 + 18 * .073, l1.radius(), 1e-9);
        assertEquals(1.05 + 13 * .083, l1.height(), 1e-9);
        assertEquals(.22 + 14 * .071, l1.speed(), 1e-9);
        assertEquals(.42 + 4 * .07, l1.opacity(), 1e-9);
        assertEquals(7, l1.count());
        assertEquals(0, l1.phase());
        assertEquals(0, l1.tint());
        // link_hero and ender_dragon share a charge of .94 but differ in loop time (23 against
        // 7.7); of the three auras checked, only ender_dragon has a scale other than 1.
        AuraDefinition link = r.get("link_hero");
        assertEquals(.94, link.chargeSeconds(), 1e-9);
        assertEquals(23, link.loopSeconds(), 1e-9);
        assertEquals(1, link.scale(), 1e-9);
        assertEquals(.62 + 14 * .073, link.layers().get(0).radius(), 1e-9);
        AuraDefinition ender = r.get("ender_dragon");
        assertEquals(.94, ender.chargeSeconds(), 1e-9);
        assertEquals(7.7, ender.loopSeconds(), 1e-9);
        assertEquals(1.08, ender.scale(), 1e-9);
    }
}
