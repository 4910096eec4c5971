/*
 * Test helpers that build auras and layers with fixed defaults, so that tests vary only the id,
 * colours, shapes, opacity and accent.
 */
package com.prirenex.animeplus.core;

import com.prirenex.animeplus.core.AuraDefinition.*;
import java.util.List;

final class Auras {
    static AuraDefinition aura(String id, int primary, int secondary, Layer... layers) {
        return new AuraDefinition(id, id, "test", primary, secondary, 1, 5, 1, Intro.PRESSURE, Pose.CALM, "hum", List.of(layers));
    }
    static Layer layer(Shape s, double opacity) { return new Layer(s, 1, 1, 1, opacity, 2, false, 0); }
}
