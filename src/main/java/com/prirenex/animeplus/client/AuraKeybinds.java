/*
 * Registers three key bindings under a shared animeplus category, defaulting to O for the menu, R
 * for manual activation and H for the global toggle; AnimePlusClient polls each one every tick.
 */
package com.prirenex.animeplus.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT) public final class AuraKeybinds {
    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655("animeplus", "main"));
    public final class_304 menu = register("menu", GLFW.GLFW_KEY_O), activate = register("activate", GLFW.GLFW_KEY_R), toggle = register("toggle", GLFW.GLFW_KEY_H);
    /**
     * Translation keys take the form key.animeplus.<name>.
     */
    private static class_304 register(String name, int key) { return KeyBindingHelper.registerKeyBinding(new class_304("key.animeplus." + name, class_3675.class_307.field_1668, key, CATEGORY)); }
}
