/*
 * User settings kept as pretty-printed JSON through Gson. load reads the file, migrates older
 * versions, registers valid custom auras into the shared registry and then validates, so ids
 * naming custom auras count as known; unreadable JSON is copied aside and defaults are used. save
 * writes a temporary sibling and moves it over the real file.
 */
package com.prirenex.animeplus.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Persisted user settings.
 */
public final class AuraConfig {
  /**
   * Files whose settingsVersion is below this, or missing and read as 0, are migrated in load.
   */
  private static final int SETTINGS_VERSION = 2;
  private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

  public enum Quality {
    /**
     * Per-quality budgets, in the order segments, motes, auras.
     */
    LOW(20, 18, 2), MEDIUM(36, 36, 4), HIGH(56, 64, 6), ULTRA(80, 96, 8);
    public final int segments;
    public final int motes;
    public final int auras;

    Quality(int segments, int motes, int auras) {
      this.segments = segments;
      this.motes = motes;
      this.auras = auras;
    }
  }

  public boolean enabled = true;
  public boolean randomMode = false;
  public boolean screenAura = true;
  public boolean otherPlayers = true;
  public boolean allowMovement = false;

  public enum RemoteMode {
    IDLE_PLAYERS, ALL_PLAYERS
  }

  public boolean localAura = true;
  public boolean remoteVariety = true;
  public RemoteMode remoteMode = RemoteMode.ALL_PLAYERS;
  public String remoteAura = "nen", selectedAura = "menacing";
  public double idleDelay = 3.0;
  public double fadeDuration = 0.4;
  public double intensity = 1.0;
  public double particleDensity = 0.75;
  public double animationSpeed = 1.0;
  public double glowIntensity = 0.75;
  public double renderDistance = 48.0;
  public double soundVolume = 0.35;
  public Quality quality = Quality.HIGH;
  public int settingsVersion = SETTINGS_VERSION;
  /**
   * Transient, so Gson neither writes nor reads it; only load sets it, to force a save after
   * migration.
   */
  public transient boolean migratedSettings;
  public boolean sounds = true;
  public boolean activationSounds = true;
  public boolean ambientSounds = true;
  public boolean reduceFlashes = true;
  public boolean disableCameraShake = true;
  public boolean reduceObstruction = false;
  public boolean cosmeticPose = false;
  public boolean shaderCompatibility = false;
  public boolean auraLighting = true;
  public double auraLightStrength = 1.0;
  public Set<String> favorites = new LinkedHashSet<>();
  public List<AuraDefinition> customAuras = new ArrayList<>();

  /**
   * Non-finite numbers reset to their defaults and the rest are clamped; null enums reset; unknown
   * aura ids are replaced, remoteAura preferring "nen". The registry must not be empty, since
   * getFirst throws on an empty list.
   */
  public void validate(AuraRegistry registry) {
    auraLightStrength = clamp(auraLightStrength, 0.0, 1.0, 1.0);
    idleDelay = clamp(idleDelay, 0.0, 30.0, 3.0);
    fadeDuration = clamp(fadeDuration, 0.1, 2.0, 0.4);
    intensity = clamp(intensity, 0.1, 2.0, 1.0);
    particleDensity = clamp(particleDensity, 0.0, 1.0, 0.75);
    animationSpeed = clamp(animationSpeed, 0.25, 2.0, 1.0);
    glowIntensity = clamp(glowIntensity, 0.0, 2.0, 0.75);
    renderDistance = clamp(renderDistance, 8.0, 128.0, 48.0);
    soundVolume = clamp(soundVolume, 0.0, 1.0, 0.35);
    if (quality == null) quality = Quality.HIGH;
    if (remoteMode == null) remoteMode = RemoteMode.ALL_PLAYERS;
    if (!registry.contains(remoteAura)) remoteAura = registry.contains("nen") ? "nen" : registry.all().getFirst().id();
    if (!registry.contains(selectedAura)) selectedAura = registry.all().getFirst().id();
    if (favorites == null) favorites = new LinkedHashSet<>();
    favorites.removeIf(id -> id == null || !registry.contains(id));
    if (customAuras == null) customAuras = new ArrayList<>();
  }

  /**
   * renderDistance 200 becomes 128, while NaN becomes 48 instead of propagating.
   */
  private static double clamp(double v, double lo, double hi, double fallback) {
    return Double.isFinite(v) ? Math.clamp(v, lo, hi) : fallback;
  }

  public static AuraConfig load(Path path, AuraRegistry registry) throws IOException {
    AuraConfig config = new AuraConfig();
    if (Files.exists(path)) {
      try {
        // The text is parsed as a tree to read the version before binding; JSON that is not an
        // object throws a RuntimeException and lands in the catch. Fields absent from the file
        // keep the initializer defaults of the no-argument constructor.
        String json = Files.readString(path); int oldVersion = JsonParser.parseString(json).getAsJsonObject().has("settingsVersion") ? JsonParser.parseString(json).getAsJsonObject().get("settingsVersion").getAsInt() : 0; config = JSON.fromJson(json, AuraConfig.class);
        // An empty file makes Gson return null, so it is thrown to reach the backup path;
        // migration forces all three remote-player options on.
        if (config == null) throw new IllegalArgumentException("Empty config"); if (oldVersion < SETTINGS_VERSION) { config.otherPlayers = true; config.remoteVariety = true; config.remoteMode = RemoteMode.ALL_PLAYERS; config.settingsVersion = SETTINGS_VERSION; config.migratedSettings = true; }
      } catch (RuntimeException ex) {
        // The bad file stays in place and is overwritten on the next save; an IOException from the
        // copy is not caught and propagates to the caller.
        Files.copy(path, path.resolveSibling(path.getFileName() + ".broken-" + System.currentTimeMillis()));
        config = new AuraConfig();
      }
    }
    config.registerCustomAuras(registry);
    config.validate(registry);
    // Only migrated configs are written back here; other changes made by validate persist on the
    // next save.
    if (config.migratedSettings) config.save(path);
    return config;
  }
  /**
   * Keeps customs that pass validCustom, are not already registered, and are the first with their
   * id; rejected entries leave the list, so the next save drops them.
   */
  private void registerCustomAuras(AuraRegistry registry) {
    if (customAuras == null) customAuras = new ArrayList<>();
    List<AuraDefinition> valid = new ArrayList<>(); Set<String> seen = new HashSet<>();
    for (AuraDefinition aura : customAuras) if (validCustom(aura) && !registry.contains(aura.id()) && seen.add(aura.id())) { registry.register(aura); valid.add(aura); }
    customAuras = valid;
  }
  private static boolean validCustom(AuraDefinition aura) {
    // Structure: custom_ prefix, non-blank name of at most 32 characters, 1 to 6 layers, non-null
    // intro and pose.
    if (aura == null || aura.id() == null || !aura.id().startsWith("custom_") || aura.name() == null || aura.name().isBlank() || aura.name().length() > 32 || aura.layers() == null || aura.layers().isEmpty() || aura.layers().size() > 6 || aura.intro() == null || aura.pose() == null) return false;
    // Timing bounds: charge 0.25 to 8 seconds, loop 3 to 30, scale 0.4 to 2.5.
    if (!Double.isFinite(aura.chargeSeconds()) || aura.chargeSeconds() < .25 || aura.chargeSeconds() > 8 || !Double.isFinite(aura.loopSeconds()) || aura.loopSeconds() < 3 || aura.loopSeconds() > 30 || !Double.isFinite(aura.scale()) || aura.scale() < .4 || aura.scale() > 2.5) return false;
    // Layer bounds are stricter than the Layer constructor: count at most 64, radius 0.15 to 3.5;
    // offsets are limited to ±3 or ±5 and angles to ±4π.
    for (AuraDefinition.Layer layer : aura.layers()) { if (layer == null || layer.shape() == null || !Double.isFinite(layer.radius()) || layer.radius() < .15 || layer.radius() > 3.5 || !Double.isFinite(layer.height()) || layer.height() < 0 || layer.height() > 5 || !Double.isFinite(layer.speed()) || Math.abs(layer.speed()) > 4 || !Double.isFinite(layer.opacity()) || layer.opacity() < 0 || layer.opacity() > 1 || layer.count() < 1 || layer.count() > 64 || layer.transform() == null) return false; AuraDefinition.Transform t = layer.transform(); if (!Double.isFinite(t.x()) || Math.abs(t.x()) > 3 || !Double.isFinite(t.y()) || Math.abs(t.y()) > 5 || !Double.isFinite(t.z()) || Math.abs(t.z()) > 3 || !Double.isFinite(t.yaw()) || Math.abs(t.yaw()) > Math.PI*4 || !Double.isFinite(t.pitch()) || Math.abs(t.pitch()) > Math.PI*4 || !Double.isFinite(t.roll()) || Math.abs(t.roll()) > Math.PI*4 || !Double.isFinite(t.scale()) || t.scale() < .2 || t.scale() > 3) return false; }
    // The sound must be one of six fixed names.
    return aura.sound() != null && Set.of("pressure", "hum", "chime", "surge", "fracture", "crackle").contains(aura.sound());
  }

  public void save(Path path) throws IOException {
    Files.createDirectories(path.toAbsolutePath().getParent());
    // Writing to a temporary file first means a failed write never truncates the existing
    // settings.
    Path tmp = path.resolveSibling(path.getFileName() + ".tmp");
    Files.writeString(tmp, JSON.toJson(this));
    try {
      Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    } catch (AtomicMoveNotSupportedException ex) {
      // Filesystems without atomic moves still get a replacing move.
      Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
