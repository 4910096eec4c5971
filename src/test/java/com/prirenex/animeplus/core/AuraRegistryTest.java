/*
 * Exercises AuraRegistry's rules for lookup, fallback, duplicate ids, in-place replacement,
 * removal and the list returned by all().
 */
package com.prirenex.animeplus.core;

import static com.prirenex.animeplus.core.Auras.*;
import static org.junit.jupiter.api.Assertions.*;
import com.prirenex.animeplus.core.AuraDefinition.Shape;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

class AuraRegistryTest {
    @Test void registerGetAndRemoveRules() {
        AuraRegistry r = new AuraRegistry();
        // An empty registry has nothing to fall back to, so an unknown id throws.
        assertThrows(NoSuchElementException.class, () -> r.get("x"));
        AuraDefinition b = aura("b", 1, 1, layer(Shape.RING, 1)), a = aura("a", 1, 1, layer(Shape.RING, 1));
        AuraDefinition c = aura("custom_c", 1, 1, layer(Shape.RING, 1));
        r.register(b);
        r.register(a);
        r.register(c);
        assertThrows(IllegalArgumentException.class, () -> r.register(aura("a", 2, 2, layer(Shape.FIELD, 1))));
        assertSame(a, r.get("a"));
        // Once the registry is filled, an unknown or null id gives the first registered aura, b,
        // instead of throwing.
        assertSame(b, r.get("unknown"));
        assertSame(b, r.get(null));
        AuraDefinition a2 = aura("a", 2, 2, layer(Shape.FIELD, 1));
        // registerOrReplace swaps in a2 at the slot a held, so the order stays b, a2, c and the
        // size stays 3.
        r.registerOrReplace(a2);
        assertSame(a2, r.get("a"));
        assertEquals(3, r.size());
        List<AuraDefinition> snapshot = r.all();
        assertEquals(List.of(b, a2, c), snapshot);
        // A present non-custom id, an absent custom_ id and null all give false, and "a" is still
        // present afterwards; only custom_c is removed.
        assertFalse(r.removeCustom("a"));
        assertFalse(r.removeCustom("custom_none"));
        assertFalse(r.removeCustom(null));
        assertTrue(r.contains("a"));
        assertTrue(r.removeCustom("custom_c"));
        assertFalse(r.contains("custom_c"));
        r.register(aura("d", 1, 1, layer(Shape.RING, 1)));
        // The list taken before custom_c was removed and d was added still holds three auras and
        // rejects changes.
        assertEquals(3, snapshot.size());
        assertThrows(UnsupportedOperationException.class, () -> snapshot.add(a));
    }
}
