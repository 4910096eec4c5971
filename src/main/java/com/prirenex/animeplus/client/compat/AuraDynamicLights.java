/*
 * Makes auras act as light sources in the LambDynamicLights mod by giving one entity type a
 * luminance that the aura manager decides. A single shared luminance object backs a registered
 * luminance type and is registered for that entity type when the dynamic-lights initializer runs.
 * Each light query passes the entity straight to AnimePlusClient.MANAGER.emittedLight, so the
 * light level follows the aura state with no caching here.
 */
package com.prirenex.animeplus.client.compat;

import com.prirenex.animeplus.client.AnimePlusClient;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public final class AuraDynamicLights implements DynamicLightsInitializer {
	private static final AuraLuminance LUMINANCE = new AuraLuminance();
	/**
	 * LUMINANCE must be declared first because the type registration takes it, and
	 * AuraLuminance.type() hands back this TYPE so the luminance and its registered type stay
	 * paired.
	 */
	private static final EntityLuminance.Type TYPE = EntityLuminance.Type.registerSimple(class_2960.method_60655("animeplus", "aura"), LUMINANCE);

	@Override
	public void onInitializeDynamicLights(DynamicLightsContext context) {
		context.entityLightSourceManager().onRegisterEvent().register(registration -> registration.register(class_1299.field_6097, LUMINANCE));
	}

	@Environment(EnvType.CLIENT)
	private static final class AuraLuminance implements EntityLuminance {
		@Override
		public Type type() {
			return TYPE;
		}

		@Override
		public int getLuminance(ItemLightSourceManager items, class_1297 entity) {
			return AnimePlusClient.MANAGER.emittedLight(entity);
		}
	}
}
