// Stand-in for LambDynamicLights' DynamicLightsContext: what an initializer registers its light sources with.
package dev.lambdaurora.lambdynlights.api;

import dev.lambdaurora.lambdynlights.api.entity.EntityLightSourceManager;

public interface DynamicLightsContext {
    EntityLightSourceManager entityLightSourceManager();
}
