/*
 * Sets up the client side: it loads the settings, builds one registry and one manager, and wires
 * up tick, disconnect and key handling. The public static fields hold the single registry,
 * manager, config and keybinds that the other client classes read directly, so CONFIG and KEYS
 * exist only after onInitializeClient runs. On each client tick the manager advances first, then
 * audio, and then queued key presses are drained. The static helpers validate the config against
 * the registry before writing it, and custom aura edits update the config list, the registry and
 * the live tracked auras together.
 */
package com.prirenex.animeplus.client;

import com.prirenex.animeplus.client.render.AuraWorldRenderer;
import com.prirenex.animeplus.client.ui.AuraScreen;
import com.prirenex.animeplus.core.AuraConfig;
import com.prirenex.animeplus.core.AuraDefinition;
import com.prirenex.animeplus.core.AuraPacks;
import com.prirenex.animeplus.core.AuraRegistry;

import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class AnimePlusClient implements ClientModInitializer {
    public static final Logger LOG = LoggerFactory.getLogger("AnimePlus+");
    public static final AuraRegistry REGISTRY = AuraPacks.create();
    /**
     * The manager keeps a list of the registry's non-custom auras when it is built, so they must
     * already be in the registry that AuraPacks.create returns.
     */
    public static final AuraManager MANAGER = new AuraManager(REGISTRY);
    public static AuraConfig CONFIG;
    public static AuraKeybinds KEYS;
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("animeplus.json");

    @Override
    public void onInitializeClient() {
        // If loading fails, the error is logged and a default config is used so the client still
        // starts; nothing is written until a later save.
        try { CONFIG = AuraConfig.load(CONFIG_PATH, REGISTRY); }
        catch (IOException exception) { LOG.error("Could not load AnimePlus+ settings", exception); CONFIG = new AuraConfig(); }
        KEYS = new AuraKeybinds();
        var audio = new AuraAudio();
        new AuraWorldRenderer().register();
        // The manager ticks before audio, so AuraAudio reads session state that has already been
        // advanced this tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            MANAGER.tick(client, CONFIG); audio.tick(client);
            while (KEYS.menu.method_1436()) if (!(client.field_1755 instanceof AuraScreen)) client.method_1507(new AuraScreen(client.field_1755));
            while (KEYS.activate.method_1436()) if (client.field_1755 == null) MANAGER.manualToggle();
            while (KEYS.toggle.method_1436()) if (client.field_1755 == null) { CONFIG.enabled = !CONFIG.enabled; saveConfig(); }
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> MANAGER.clear());
        // Development-only showcase, loaded by name when explicitly requested.
        if (FabricLoader.getInstance().isDevelopmentEnvironment() && Boolean.getBoolean("animeplus.showcase")) {
            // The showcase class is looked up by name and its static register method is invoked
            // with a null receiver; any reflective failure aborts startup.
            try { Class.forName("com.prirenex.animeplus.client.dev.AuraShowcase").getMethod("register").invoke(null); }
            catch (ReflectiveOperationException exception) { throw new IllegalStateException("Could not start development verification", exception); }
        }
        LOG.info("AnimePlus+ ready: {} cosmetic auras", REGISTRY.all().size());
    }

    /**
     * Validation runs before the write so the saved file matches the registry; the result reports
     * only whether the write succeeded.
     */
    public static boolean saveConfig() {
        CONFIG.validate(REGISTRY);
        try { CONFIG.save(CONFIG_PATH); return true; }
        catch (IOException e) { LOG.error("Could not save AnimePlus+ settings", e); return false; }
    }

    public static boolean saveCustomAura(AuraDefinition aura) {
        // Only ids with the custom_ prefix and at most six layers are accepted.
        if (aura == null || !aura.id().startsWith("custom_") || aura.layers().size() > 6) return false;
        int index = -1; for (int i = 0; i < CONFIG.customAuras.size(); i++) if (CONFIG.customAuras.get(i).id().equals(aura.id())) { index = i; break; }
        if (index < 0) CONFIG.customAuras.add(aura); else CONFIG.customAuras.set(index, aura);
        // The registry is updated before refreshAura, so tracked players that use this id pick up
        // the new definition.
        REGISTRY.registerOrReplace(aura); MANAGER.refreshAura(aura.id()); return saveConfig();
    }

    public static boolean deleteCustomAura(String id) {
        // The config is touched only when the registry actually removes the id.
        if (!REGISTRY.removeCustom(id)) return false;
        CONFIG.customAuras.removeIf(aura -> aura.id().equals(id)); CONFIG.favorites.remove(id);
        // Deleting the selected aura falls back to menacing and turns random mode off.
        if (id.equals(CONFIG.selectedAura)) { CONFIG.selectedAura = "menacing"; CONFIG.randomMode = false; }
        return saveConfig();
    }
}
