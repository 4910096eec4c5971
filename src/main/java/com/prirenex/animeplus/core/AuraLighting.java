/*
 * Maps an aura to a light level from 0 to 15, fixed for some ids and otherwise taken from its
 * brightest layer; emission then scales that level by opacity and strength.
 */
package com.prirenex.animeplus.core;

/** Computes a darkness-breaking emission proportional to an aura's perceived brightness. */
public final class AuraLighting {
  private AuraLighting() {}
  public static int level(AuraDefinition aura) {
    return switch (aura.id()) {
      case "eternal_void", "abyssal_king", "shadow_monarch", "bankai" -> 0;
      case "super_saiyan", "saiyan_blue", "sun_breathing" -> 15;
      case "godspeed", "ultra_instinct" -> 14; case "kaioken" -> 13;
      default -> { double luminous = 0; for (AuraDefinition.Layer layer : aura.layers()) {
        int shape = switch (layer.shape()) { case FLAMES, BEAMS -> 15; case LIGHTNING -> 14; case PLANETS,STARS,HALO -> 11; case CRYSTALS,SPARKS,PORTAL -> 10; case RING,SIGIL,GLYPHS,CROWN -> 7; case ECLIPSE,AFTERIMAGE,SKELETON -> 2; default -> 5;};
        // A layer's colour is its tint, else secondary for accents, else primary; FLAMES at full
        // brightness and opacity 0.25 gives 15 × 1 × 0.5 = 7.5, rounded to 8.
        int color = layer.tint()!=0 ? layer.tint() : layer.accent()?aura.secondary():aura.primary(); double brightness = Math.max(color>>16&255, Math.max(color>>8&255,color&255))/255.0; luminous = Math.max(luminous, shape*(.65+.35*brightness)*Math.sqrt(layer.opacity()));
      } yield Math.clamp((int)Math.round(luminous),0,15); }
    };
  }
  /**
   * Non-finite inputs give 0 and both factors are clamped to 0..1; level 15 at opacity 0.5 and
   * strength 1 gives 7.5, rounded to 8.
   */
  public static int emission(AuraDefinition aura, double opacity, double strength) { if(!Double.isFinite(opacity)||!Double.isFinite(strength)) return 0; return (int)Math.round(level(aura)*Math.clamp(opacity,0,1)*Math.clamp(strength,0,1)); }
}
