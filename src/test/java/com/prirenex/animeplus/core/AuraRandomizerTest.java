/*
 * Checks AuraRandomizer.next over a three-aura pool with a seeded Random. It never repeats the
 * previous id while another choice exists and reaches every member when the previous id is null.
 * It returns the only member even when that member is the previous one, and it rejects an empty
 * pool.
 */
package com.prirenex.animeplus.core;

import static com.prirenex.animeplus.core.Auras.*;
import static org.junit.jupiter.api.Assertions.*;
import com.prirenex.animeplus.core.AuraDefinition.Shape;
import java.util.*;
import org.junit.jupiter.api.Test;

class AuraRandomizerTest {
    @Test void neverRepeatsPreviousUnlessAlone() {
        List<AuraDefinition> pool = new ArrayList<>();
        for (String id : List.of("a", "b", "c")) pool.add(aura(id, 1, 1, layer(Shape.RING, 1)));
        Set<String> afterA = new HashSet<>(), afterNull = new HashSet<>();
        Random random = new Random(42);
        // 200 seeded draws must show every allowed id, so each set must equal exactly the
        // permitted choices.
        for (int i = 0; i < 200; i++) {
            afterA.add(AuraRandomizer.next(pool, "a", random).id());
            afterNull.add(AuraRandomizer.next(pool, null, random).id());
        }
        assertEquals(Set.of("b", "c"), afterA);
        assertEquals(Set.of("a", "b", "c"), afterNull);
        // A one-member pool yields that member even though its id equals the previous one.
        assertSame(pool.get(0), AuraRandomizer.next(pool.subList(0, 1), "a", new Random(1)));
        assertThrows(IllegalArgumentException.class, () -> AuraRandomizer.next(List.of(), "a", new Random()));
    }
}
