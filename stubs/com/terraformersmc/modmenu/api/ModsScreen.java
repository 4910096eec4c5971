// Stand-in for Mod Menu's mod list screen: the parent its config button opens a mod's config screen over.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ModsScreen extends class_437 {
    public ModsScreen() { super(class_2561.method_43470("Mods")); }
    @Override public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) { graphics.method_25300(field_22793, "Mods", field_22789 / 2, 16, 0xFFFFFFFF); }
}
