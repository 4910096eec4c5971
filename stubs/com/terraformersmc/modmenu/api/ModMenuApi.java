// Stand-in for Mod Menu's ModMenuApi: the entrypoint that gives Mod Menu a mod's config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> null; }
}
