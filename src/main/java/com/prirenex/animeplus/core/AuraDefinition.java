/*
 * An aura is an id, display data, two colours, timings, intro and pose choices, a sound name and
 * an ordered list of layers. Layer's explicit canonical constructor and the record's compact
 * constructor reject invalid values when built, and the Layer copy methods change one field and
 * return a new layer.
 */
package com.prirenex.animeplus.core;

import java.util.List;

/** Immutable, code-friendly description shared by every supported aura. */
public record AuraDefinition(String id, String name, String category, int primary, int secondary,
    double chargeSeconds, double loopSeconds, double scale, Intro intro, Pose pose, String sound,
    List<Layer> layers) {
  /** Visual form of a layer. */
  public enum Shape { FIELD, FLAMES, RING, SIGIL, SPARKS, LIGHTNING, GLYPHS, SHARDS, RIBBON, HALO, WINGS, TAILS, SKELETON, AFTERIMAGE, FLOWERS, CROWN, ECLIPSE, PLANETS, BEAMS, PORTAL, CRYSTALS, CLOUDS, STARS, PANELS, PIXELS, WISPS }
  /** First-draw animation. */
  public enum Intro { PRESSURE, ERUPTION, SPIRAL, FRACTURE, BLOOM, DESCENT, ECLIPSE, CONVERGE }
  /** Player pose used with the aura. */
  public enum Pose { NONE, CALM, CHARGING, MEDITATION }
  /** Local offset, orientation and scale of a layer. */
  public record Transform(double x, double y, double z, double yaw, double pitch, double roll, double scale) { public static final Transform IDENTITY = new Transform(0, 0, 0, 0, 0, 0, 1); }
  /** A single visual layer; a tint of 0 uses the aura's own colours. */
  public record Layer(Shape shape, double radius, double height, double speed, double opacity,
      int count, boolean accent, double phase, int tint, Transform transform) {
    /**
     * Shorthand for a layer with tint 0 and the identity transform.
     */
    public Layer(Shape shape, double radius, double height, double speed, double opacity,
        int count, boolean accent, double phase) {
      this(shape, radius, height, speed, opacity, count, accent, phase, 0, Transform.IDENTITY);
    }
    public Layer(Shape shape, double radius, double height, double speed, double opacity,
        int count, boolean accent, double phase, int tint, Transform transform) {
      // Accepts count 1 to 128, positive radius, opacity 0 to 1 and a positive transform scale;
      // height, speed and phase are unchecked.
      if (shape == null || transform == null || transform.scale()<=0 || count < 1 || count > 128 || radius<=0 || opacity < 0 || opacity > 1) throw new IllegalArgumentException("Invalid layer");
      this.shape = shape; this.radius = radius; this.height = height; this.speed = speed;
      this.opacity = opacity; this.count = count; this.accent = accent; this.phase = phase;
      this.tint = tint; this.transform = transform;
    }
    /**
     * Copies pass through the validating constructor, so every derived layer is checked again.
     */
    public Layer tinted(int rgb) { return new Layer(shape, radius, height, speed, opacity, count, accent, phase, rgb, transform); }
    public Layer transformed(Transform t) { return new Layer(shape, radius, height, speed, opacity, count, accent, phase, tint, t); }
    public Layer withAccent(boolean value) { return new Layer(shape, radius, height, speed, opacity, count, value, phase, tint, transform); }
    public Layer withShape(Shape value) { return new Layer(value, radius, height, speed, opacity, count, accent, phase, tint, transform); }
  }

  public AuraDefinition {
    // Ids may hold only lowercase letters, digits and underscores.
    if (id == null || !id.matches("[a-z0-9_]+")||name==null||category==null||chargeSeconds <= 0 || loopSeconds <= 0
        || scale <= 0 || layers.isEmpty()) throw new IllegalArgumentException("Invalid aura definition");
    // List.copyOf gives an unmodifiable copy and rejects null elements.
    layers = List.copyOf(layers);
  }
}
