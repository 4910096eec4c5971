/*
 * Puts an idle pose and a blend weight on the local player's avatar render state during world
 * extraction, where renderers can read it through KEY. extract first clears KEY on every avatar,
 * so a pose from an earlier frame never lingers. It then returns early unless the config, the
 * locally tracked aura and the player's current state all allow the pose. Only the avatar whose id
 * matches the local player gets a new value.
 */
package com.prirenex.animeplus.client.render;

import com.prirenex.animeplus.client.AnimePlusClient;
import com.prirenex.animeplus.client.AuraManager;
import com.prirenex.animeplus.core.AuraConfig;
import com.prirenex.animeplus.core.AuraDefinition;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldExtractionContext;
import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public record AuraPoseState(AuraDefinition.Pose pose, float weight) {
	public static final RenderStateDataKey<AuraPoseState> KEY = RenderStateDataKey.create(() -> "AnimePlus idle pose");

	static void extract(WorldExtractionContext context, class_310 mc) {
		for (class_10017 state : context.worldState().field_61735) {
			if (state instanceof class_10055 avatar) avatar.setData(KEY, null);
		}

		AuraConfig c = AnimePlusClient.CONFIG;
		class_746 p = mc.field_1724;
		AuraManager.Tracked t = AnimePlusClient.MANAGER.local();
		// Any one failing check, including the player-state calls and the two item-stack emptiness
		// checks, keeps the null written above.
		if (!c.enabled || p == null || t == null || !c.cosmeticPose || !t.idle.stationary() ||
			p.method_6115() || p.field_6252 || !p.method_6047().method_7960() || !p.method_6079().method_7960() ||
			p.method_18276() || p.method_5681() || p.method_6128()) return;

		for (class_10017 state : context.worldState().field_61735) {
			if (state instanceof class_10055 avatar && avatar.field_53528 == p.method_5628()) {
				// The weight is the session opacity at this frame's partial tick, so the pose
				// fades in and out with the aura.
				avatar.setData(KEY, new AuraPoseState(t.aura.pose(), (float) t.session.opacity(context.tickCounter().method_60637(false))));
			}
		}
	}
}
