package com.prirenex.animeplus.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Aura definitions by id, in registration order. */
public final class AuraRegistry {
  /**
   * Insertion order matters, because get's fallback and the config's first-aura fallback both use
   * the first registered entry.
   */
  private final Map<String, AuraDefinition> entries = new LinkedHashMap<>();

  /**
   * Duplicate ids throw here; use registerOrReplace to overwrite.
   */
  public void register(AuraDefinition aura) {
    if (entries.putIfAbsent(aura.id(), aura) != null) throw new IllegalArgumentException("Duplicate aura: " + aura.id());
  }
  /** Adds the aura or replaces the entry with the same id. */
  public void registerOrReplace(AuraDefinition aura) { entries.put(aura.id(), aura); }

  /** Removes only entries whose id starts with custom_. */
  public boolean removeCustom(String id) { return id != null && id.startsWith("custom_")&&entries.remove(id)!=null; }

  /** Unknown ids resolve to the first registered aura. */
  public AuraDefinition get(String id) {
    // The fallback is evaluated on every call, so an empty registry throws NoSuchElementException.
    return entries.getOrDefault(id, entries.values().iterator().next());
  }

  public List<AuraDefinition> all() {
    // Returns an unmodifiable snapshot; later registrations do not appear in it.
    return List.copyOf(entries.values());
  }

  public boolean contains(String id) {
    return entries.containsKey(id);
  }

  public int size() {
    return entries.size();
  }

  /** A minimal registry holding only the menacing aura. */
  public static AuraRegistry placeholder() {
    AuraRegistry registry = new AuraRegistry();
    registry.register(new AuraDefinition("menacing", "JoJo Menacing", "JoJo's Bizarre Adventure",
        0x8339df, 0xe2a8ff, 1.2, 8, 1, AuraDefinition.Intro.PRESSURE, AuraDefinition.Pose.CALM, "pressure",
        List.of(new AuraDefinition.Layer(AuraDefinition.Shape.RING, 1, 0.05, .6, .5, 1, false, 0))));
    return registry;
  }
}
