/*
 * Hands Mod Menu the AuraScreen constructor as its factory, so every request builds a fresh screen
 * from the parent Mod Menu passes.
 */
package com.prirenex.animeplus.client.ui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Exposes the aura settings screen to Mod Menu. */
@Environment(EnvType.CLIENT)
public final class ModMenuIntegration implements ModMenuApi {
  @Override public ConfigScreenFactory<?> getModConfigScreenFactory() { return AuraScreen::new; }
}
