// Stand-in for Fabric API's KeyBindingHelper: adds a mod's key binding to the game options.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();
    public static class_304 registerKeyBinding(class_304 binding) { REGISTERED.add(binding); class_310.method_1551().field_1690.load(binding); return binding; }
    public static List<class_304> registered() { return List.copyOf(REGISTERED); }
}
