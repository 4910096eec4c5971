/*
 * Lays a screen out at a fixed GUI scale of 2: width and height become client size values divided
 * by TARGET_SCALE, and mouse events are rescaled by factor.
 */
package com.prirenex.animeplus.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
final class ModGuiScale {
  private static final double TARGET_SCALE = 2.0;
  private ModGuiScale() {
  }

  static double factor(class_310 client) {
    // Floored at 1 to avoid dividing by zero; a current value of 4 gives 0.5, so toScreen doubles
    // coordinates.
    return TARGET_SCALE / Math.max(1, client.method_22683().method_4495());
  }

  static void useTargetResolution(class_437 screen, class_310 client) {
    screen.field_22789 = Math.max(1, (int) Math.round(client.method_22683().method_4489() / TARGET_SCALE));
    screen.field_22790 = Math.max(1, (int) Math.round(client.method_22683().method_4506() / TARGET_SCALE));
  }

  static class_11909 toScreen(class_11909 event, double factor) {
    // Only the two coordinates change; the other event fields are carried over.
    return new class_11909(event.comp_4798() / factor, event.comp_4799() / factor, new class_11910(event.method_74245(), event.comp_4797()));
  }
}
