/*
 * Checks AuraConfig against registries from AuraPacks or built by hand. validate clamps numbers
 * and repairs references, load copes with absent, broken, old and current files, and load filters
 * and registers custom auras. save writes through a temporary file. Several tests compare the
 * exact file names left in a directory, so any stray or leftover file from load or save fails
 * them.
 */
package com.prirenex.animeplus.core;

import static com.prirenex.animeplus.core.Auras.*;
import static org.junit.jupiter.api.Assertions.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirenex.animeplus.core.AuraConfig.*;
import com.prirenex.animeplus.core.AuraDefinition.*;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuraConfigTest {
    @TempDir Path dir;

    /**
     * Sorted, so the plain c.json always comes before its c.json.broken- copy, which starts with
     * the same name.
     */
    static List<String> names(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) { return s.map(p -> p.getFileName().toString()).sorted().toList(); }
    }

    /**
     * Bad values map to bounds or defaults: idleDelay 100→30, fade 0→0.1, NaN or infinite→1,
     * density -1→0, glow 5→2, distance 1→8, volume 2→1. Null enums take HIGH and ALL_PLAYERS,
     * unknown ids fall back to nen and menacing, favourites keep only known ids in order, and null
     * customAuras becomes an empty list.
     */
    @Test void validateClampsAndReplacesInvalidValues() {
        AuraConfig c = new AuraConfig();
        c.idleDelay = 100; c.fadeDuration = 0; c.intensity = Double.NaN; c.particleDensity = -1;
        c.animationSpeed = Double.POSITIVE_INFINITY; c.glowIntensity = 5; c.renderDistance = 1;
        c.soundVolume = 2; c.auraLightStrength = Double.NEGATIVE_INFINITY;
        c.quality = null; c.remoteMode = null; c.remoteAura = "nope"; c.selectedAura = "nope";
        c.favorites = new LinkedHashSet<>(Arrays.asList("nope", null, "bankai", "nen"));
        c.customAuras = null;
        c.validate(AuraPacks.create());
        assertEquals(30, c.idleDelay); assertEquals(.1, c.fadeDuration); assertEquals(1, c.intensity);
        assertEquals(0, c.particleDensity); assertEquals(1, c.animationSpeed); assertEquals(2, c.glowIntensity);
        assertEquals(8, c.renderDistance); assertEquals(1, c.soundVolume); assertEquals(1, c.auraLightStrength);
        assertEquals(Quality.HIGH, c.quality); assertEquals(RemoteMode.ALL_PLAYERS, c.remoteMode);
        assertEquals("nen", c.remoteAura); assertEquals("menacing", c.selectedAura);
        assertEquals(List.of("bankai", "nen"), List.copyOf(c.favorites));
        assertEquals(List.of(), c.customAuras);

        // In-range values such as delay 5, fade 2, intensity 0.1 and distance 128 stay untouched,
        // as do valid enums and known ids.
        AuraConfig k = new AuraConfig();
        k.idleDelay = 5; k.fadeDuration = 2; k.intensity = .1; k.renderDistance = 128;
        k.quality = Quality.LOW; k.remoteMode = RemoteMode.IDLE_PLAYERS; k.remoteAura = "bankai"; k.selectedAura = "nen";
        k.validate(AuraPacks.create());
        assertEquals(5, k.idleDelay); assertEquals(2, k.fadeDuration); assertEquals(.1, k.intensity); assertEquals(128, k.renderDistance);
        assertEquals(Quality.LOW, k.quality); assertEquals(RemoteMode.IDLE_PLAYERS, k.remoteMode);
        assertEquals("bankai", k.remoteAura); assertEquals("nen", k.selectedAura);

        // With no nen in the registry, the remote fallback is the first registered aura, x, while
        // the known selection y is kept.
        AuraRegistry noNen = new AuraRegistry();
        noNen.register(aura("x", 1, 1, layer(Shape.RING, 1)));
        noNen.register(aura("y", 1, 1, layer(Shape.RING, 1)));
        AuraConfig n = new AuraConfig();
        n.selectedAura = "y";
        n.validate(noNen);
        assertEquals("x", n.remoteAura);
        assertEquals("y", n.selectedAura);
    }

    /**
     * A missing file gives defaults, a 3-second delay and menacing, and load writes nothing to
     * disk.
     */
    @Test void absentFileGivesDefaultsAndWritesNothing() throws IOException {
        AuraConfig c = AuraConfig.load(dir.resolve("c.json"), AuraPacks.create());
        assertEquals(3, c.idleDelay);
        assertEquals("menacing", c.selectedAura);
        assertEquals(List.of(), names(dir));
    }

    @Test void brokenFileIsKeptAsideAndDefaultsUsed() throws IOException {
        // Each input fails differently: truncated JSON, empty text, a top-level array, and a
        // string where a number belongs; every one must load defaults.
        String[] bad = {"{\"idleDelay\": 7,", "", "[1]", "{\"idleDelay\": \"abc\"}"};
        for (int i = 0; i < bad.length; i++) {
            Path d = Files.createDirectory(dir.resolve("d" + i)), p = d.resolve("c.json");
            Files.writeString(p, bad[i]);
            AuraConfig c = AuraConfig.load(p, AuraPacks.create());
            assertEquals(3, c.idleDelay);
            assertEquals(bad[i], Files.readString(p));
            List<String> files = names(d);
            // Exactly the original file and one backup remain; the backup holds the same text, and
            // the original stays as written.
            assertEquals(2, files.size(), files::toString);
            assertTrue(files.get(1).matches("c\\.json\\.broken-\\d+"), files::toString);
            assertEquals(bad[i], Files.readString(d.resolve(files.get(1))));
        }
    }

    @Test void olderFileIsMigratedAndResaved() throws IOException {
        // Runs once with no version key and once with version 1. Both reset otherPlayers,
        // remoteVariety and remoteMode to defaults but keep idleDelay 5, then resave at version 2
        // with no migratedSettings key and no extra file.
        String body = "\"otherPlayers\": false, \"remoteVariety\": false, \"remoteMode\": \"IDLE_PLAYERS\", \"idleDelay\": 5";
        for (String json : new String[] {"{" + body + "}", "{\"settingsVersion\": 1, " + body + "}"}) {
            Path p = dir.resolve("c.json");
            Files.writeString(p, json);
            AuraConfig c = AuraConfig.load(p, AuraPacks.create());
            assertTrue(c.otherPlayers); assertTrue(c.remoteVariety);
            assertEquals(RemoteMode.ALL_PLAYERS, c.remoteMode);
            assertEquals(2, c.settingsVersion);
            assertEquals(5, c.idleDelay);
            JsonObject o = JsonParser.parseString(Files.readString(p)).getAsJsonObject();
            assertEquals(2, o.get("settingsVersion").getAsInt());
            assertTrue(o.get("otherPlayers").getAsBoolean());
            assertEquals("ALL_PLAYERS", o.get("remoteMode").getAsString());
            assertFalse(o.has("migratedSettings"));
            assertEquals(List.of("c.json"), names(dir));
        }
    }

    /**
     * At version 2, values are clamped only in memory (99→30), and the file keeps its exact text,
     * so loading a current file does not rewrite it.
     */
    @Test void currentFileIsNotRewritten() throws IOException {
        String json = "{\"settingsVersion\": 2, \"otherPlayers\": false, \"remoteMode\": \"IDLE_PLAYERS\", \"idleDelay\": 99}";
        Path p = dir.resolve("c.json");
        Files.writeString(p, json);
        AuraConfig c = AuraConfig.load(p, AuraPacks.create());
        assertFalse(c.otherPlayers);
        assertEquals(RemoteMode.IDLE_PLAYERS, c.remoteMode);
        assertEquals(30, c.idleDelay);
        assertEquals(json, Files.readString(p));
    }

    /**
     * Only custom auras passing every check survive. Dropped are: plain (no custom_ prefix);
     * custom_x (already registered); the second custom_a (a repeat); seven layers; sound boom; a
     * layer count of 65; a layer moved 4 on x; a 33-character name; and null.
     */
    @Test void loadKeepsOnlyValidNewCustomAuras() throws IOException {
        Layer ok = layer(Shape.RING, 1);
        AuraDefinition a = aura("custom_a", 1, 1, ok), b = aura("custom_b", 2, 2, ok);
        AuraConfig c = new AuraConfig();
        c.customAuras = new ArrayList<>(Arrays.asList(a, aura("plain", 1, 1, ok), aura("custom_x", 9, 9, ok),
            aura("custom_a", 5, 5, ok), aura("custom_many", 1, 1, ok, ok, ok, ok, ok, ok, ok),
            new AuraDefinition("custom_sound", "n", "c", 1, 1, 1, 5, 1, Intro.PRESSURE, Pose.CALM, "boom", List.of(ok)),
            aura("custom_count", 1, 1, new Layer(Shape.RING, 1, 1, 1, 1, 65, false, 0)),
            aura("custom_far", 1, 1, ok.transformed(new Transform(4, 0, 0, 0, 0, 0, 1))),
            new AuraDefinition("custom_long", "n".repeat(33), "c", 1, 1, 1, 5, 1, Intro.PRESSURE, Pose.CALM, "hum", List.of(ok)),
            null, b));
        c.selectedAura = "custom_b";
        c.remoteAura = "custom_a";
        c.favorites.addAll(List.of("custom_a", "custom_many", "nen"));
        Path p = dir.resolve("c.json");
        c.save(p);
        AuraRegistry r = AuraPacks.create();
        r.register(aura("custom_x", 7, 7, ok));
        AuraConfig l = AuraConfig.load(p, r);
        // Survivors keep file order and are registered: two new ids plus the pre-registered
        // custom_x give 104 + 3. custom_x keeps primary 7, not the file's 9.
        assertEquals(List.of(a, b), l.customAuras);
        assertEquals(a, r.get("custom_a"));
        assertEquals(7, r.get("custom_x").primary());
        for (String id : List.of("plain", "custom_many", "custom_sound", "custom_count", "custom_far", "custom_long"))
            assertFalse(r.contains(id), id);
        assertEquals(104 + 3, r.size());
        // References to surviving custom auras stay, while the favourite for the dropped
        // custom_many is removed.
        assertEquals("custom_b", l.selectedAura);
        assertEquals("custom_a", l.remoteAura);
        assertEquals(List.of("custom_a", "nen"), List.copyOf(l.favorites));
    }

    @Test void saveGoesThroughTmpAndRoundTrips() throws IOException {
        // The a/b parent directories do not exist yet, so save must create them.
        Path p = dir.resolve("a/b/c.json");
        AuraConfig c = new AuraConfig();
        c.idleDelay = 7; c.quality = Quality.LOW; c.favorites.add("nen"); c.enabled = false;
        c.save(p);
        assertEquals(List.of("c.json"), names(p.getParent()));
        AuraConfig l = AuraConfig.load(p, AuraPacks.create());
        assertEquals(7, l.idleDelay); assertEquals(Quality.LOW, l.quality);
        assertEquals(Set.of("nen"), l.favorites); assertFalse(l.enabled);
        c.idleDelay = 8;
        c.save(p);
        assertEquals(8, AuraConfig.load(p, AuraPacks.create()).idleDelay);
        String before = Files.readString(p);
        // A directory at the .tmp path makes the temporary write fail, so save throws and the real
        // file keeps its previous content.
        Files.createDirectory(dir.resolve("a/b/c.json.tmp"));
        c.idleDelay = 9;
        assertThrows(IOException.class, () -> c.save(p));
        assertEquals(before, Files.readString(p));
    }
}
