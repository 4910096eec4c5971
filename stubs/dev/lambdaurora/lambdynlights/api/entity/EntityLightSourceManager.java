// Stand-in for LambDynamicLights' EntityLightSourceManager: keeps the luminance registered per entity type and asks it for an entity's light level.
package dev.lambdaurora.lambdynlights.api.entity;

import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_1299;

public final class EntityLightSourceManager {
    private final Event<OnRegister> onRegister = new Event<>(listeners -> context -> listeners.forEach(l -> l.onRegister(context)));
    private final Map<class_1299, List<EntityLuminance>> luminances = new HashMap<>();
    private final ItemLightSourceManager items = new ItemLightSourceManager() {};

    public Event<OnRegister> onRegisterEvent() { return onRegister; }
    /** Fires the registration event, as LambDynamicLights does when it loads its light sources. */
    public void load() { luminances.clear(); onRegister.invoker().onRegister((type, luminance) -> luminances.computeIfAbsent(type, t -> new ArrayList<>()).add(luminance)); }
    /** The brightest luminance registered for the entity's type, 0..15. */
    public int luminance(class_1297 entity, class_1299 type) {
        int level = 0;
        for (EntityLuminance luminance : luminances.getOrDefault(type, List.of())) level = Math.max(level, luminance.getLuminance(items, entity));
        return Math.clamp(level, 0, 15);
    }

    public interface OnRegister { void onRegister(RegisterContext context); }
    public interface RegisterContext { void register(class_1299 type, EntityLuminance luminance); }
}
