// Stand-in for LambDynamicLights' EntityLuminance and its registered types.
package dev.lambdaurora.lambdynlights.api.entity.luminance;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

public interface EntityLuminance {
    Type type();
    int getLuminance(ItemLightSourceManager items, class_1297 entity);

    record Type(class_2960 id, EntityLuminance luminance) {
        private static final Map<class_2960, Type> TYPES = new HashMap<>();
        public static Type registerSimple(class_2960 id, EntityLuminance luminance) {
            if (TYPES.containsKey(id)) throw new IllegalArgumentException("Duplicate entity luminance type: " + id);
            Type type = new Type(id, luminance); TYPES.put(id, type); return type;
        }
    }
}
