// Stand-in for LambDynamicLights' ItemLightSourceManager: item light sources, of which this game has none.
package dev.lambdaurora.lambdynlights.api.item;

public interface ItemLightSourceManager {}
