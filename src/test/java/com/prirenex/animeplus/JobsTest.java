/*
 * Plays each user-facing job of the mod end to end through Game, from startup and broken settings
 * through the idle and manual aura states, the library, settings, keybind and workshop screens,
 * nearby players, rendering, sounds, pose, lighting and the mod menu entry to settings migration.
 * Input is a script of lines such as key, click, tick, remote and state. Each state block becomes
 * a map of printed fields read by name, such as local, visible, vertices or sounds. Settings are
 * written to the config file before a play and parsed afterwards. A second or later play in the
 * same test starts from whatever the earlier plays saved.
 */
package com.prirenex.animeplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirenex.animeplus.core.AuraPacks;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job, played in the stand-in game. In its 960x540 GUI the library's tabs sit at y 114 (General x 298 … Nearby x
 * 743), settings rows at y 147 + 28 a row (x 320 left, 639 right), grid cards at y 188 + 38 a row (x 230, 362, 494).
 */
class JobsTest {
    /**
     * A new directory per test, so each game starts with no config or options file unless the test
     * writes one.
     */
    @TempDir Path dir;
    Game game;

    /**
     * Only creates the Game; each play starts a fresh process in this directory.
     */
    @BeforeEach void start() { game = new Game(dir); }

    /**
     * A file that is not JSON must not stop startup: the mod still reports 104 auras, defaults
     * apply, one animeplus.json.broken- copy is written beside it, and the original text is left
     * unchanged rather than replaced by defaults.
     */
    @Test void startLoadsTheModKeepsABrokenSettingsFileAsideAndUsesDefaults() throws Exception {
        game.settings("{ broken");
        Map<String, String> state = game.last("state");
        assertTrue(game.output.contains("AnimePlus+ ready: 104 cosmetic auras"), game.output);
        assertEquals("true", state.get("auras enabled"));
        try (var files = Files.list(dir.resolve("config"))) { assertEquals(1, files.filter(f -> f.getFileName().toString().startsWith("animeplus.json.broken-")).count()); }
        assertEquals("{ broken", Files.readString(dir.resolve("config/animeplus.json")));
    }

    /**
     * With the default 3-second delay, the aura is still INACTIVE after 59 ticks and CHARGING 2
     * ticks later. After 40 more ticks it is ACTIVE at full strength with animeplus_soft vertices
     * drawn. Moving, or flying after 100 still ticks, turns it to FADING.
     */
    @Test void idleAuraChargesAfterTheDelayIsDrawnAndFadesWhenMovingOrFlying() throws Exception {
        var states = game.play("tick 59", "state", "tick 2", "state", "tick 40", "state", "move on", "tick 2", "state", "move off", "tick 100", "player fly on", "tick 2", "state");
        assertTrue(states.get(0).get("local").startsWith("menacing INACTIVE"));
        assertTrue(states.get(1).get("local").startsWith("menacing CHARGING"));
        assertTrue(states.get(2).get("local").startsWith("menacing ACTIVE 1.000"));
        assertTrue(states.get(2).get("vertices").contains("animeplus_soft="));
        assertTrue(states.get(3).get("local").startsWith("menacing FADING"));
        assertTrue(states.get(4).get("local").startsWith("menacing FADING"));
    }

    /**
     * R summons the aura at once without waiting out the delay, and a second R keeps it INACTIVE
     * through 100 idle ticks. Moving briefly re-arms the idle path, so 80 still ticks later it is
     * charging or active again.
     */
    @Test void manualActivationSummonsAtOnceAndDismissesUntilThePlayerMoves() throws Exception {
        var states = game.play("tick 2", "key R", "tick 2", "state", "tick 30", "key R", "tick 100", "state", "move on", "tick 3", "move off", "tick 80", "state");
        assertTrue(states.get(0).get("local").startsWith("menacing CHARGING"));
        assertTrue(states.get(1).get("local").startsWith("menacing INACTIVE"));
        assertTrue(states.get(2).get("local").startsWith("menacing CHARGING") || states.get(2).get("local").startsWith("menacing ACTIVE"));
    }

    /**
     * H turns enabled off for the session and writes that to the settings file straight away.
     */
    @Test void toggleTurnsAurasOffAndSaves() throws Exception {
        assertEquals("false", game.last("key H", "tick", "state").get("auras enabled"));
        assertFalse(game.settings().get("enabled").getAsBoolean());
    }

    /**
     * O opens AuraScreen and Escape closes it, leaving the screen field as none.
     */
    @Test void menuKeyOpensTheLibrary() throws Exception {
        var states = game.play("key O", "tick", "state", "key Escape", "state");
        assertEquals("AuraScreen", states.get(0).get("screen"));
        assertEquals("none", states.get(1).get("screen"));
    }

    @Test void libraryFiltersFocusesEquipsAndSaves() throws Exception {
        // The sixth built-in id is read from the same AuraPacks registry the game loads, so the
        // expected id follows the registry's order instead of being fixed.
        String sixth = AuraPacks.create().all().get(5).id();
        game.play("key O", "tick",
            "scroll 300 300 -1", "click 230 226", "click 682 438", // one row down: the sixth aura
            "click 329 159", "click 300 211", "click 362 188", "click 417 179", // series Dragon Ball: star Super Saiyan
            "click 527 159", "click 230 188", // saved only: random card on
            "click 217 462", "click 760 462"); // Aura: OFF, Done
        // One play covers equipping, favouriting, the random card and the Aura toggle, all read
        // back from a single save.
        var settings = game.settings();
        assertEquals(sixth, settings.get("selectedAura").getAsString());
        assertEquals("[\"super_saiyan\"]", settings.get("favorites").toString());
        assertTrue(settings.get("randomMode").getAsBoolean());
        assertFalse(settings.get("enabled").getAsBoolean());
        // This play starts from the first play's saved file, searches kaio and focuses the second
        // card; the save must then hold kaioken as the selected aura.
        game.play("key O", "tick", "click 300 141", "type kaio", "click 362 188", "click 682 438", "key Page_Down", "click 785 80");
        assertEquals("kaioken", game.settings().get("selectedAura").getAsString());
        game.window = List.of("--height", "500"); // the series list reaches over the Aura toggle: its option Bleach is chosen
        game.play("key O", "tick", "click 180 108", "click 200 225", "click 330 140", "click 680 195");
        // The earlier play saved enabled as false, and clicking through the open series list must
        // leave it false while selecting an aura from the Bleach series.
        assertFalse(game.settings().get("enabled").getAsBoolean());
        assertEquals("Bleach", AuraPacks.create().get(game.settings().get("selectedAura").getAsString()).category());
    }

    @Test void settingsTabsChangeAndSaveEachSetting() throws Exception {
        game.play("key O", "tick", "click 759 80", "click 639 147", "press 321 175", "release 321 175", // gear: Own aura, Idle delay
            "click 387 114", "click 639 175", "click 476 114", "click 320 147", "click 565 114", "click 639 175", // Quality, sounds, stance
            "click 743 114", "click 639 175"); // shared aura
        var settings = game.settings();
        assertFalse(settings.get("localAura").getAsBoolean());
        // The value 15.1 follows from where the slider press lands, so moving that row or changing
        // the slider's range changes this expectation.
        assertEquals(15.1, settings.get("idleDelay").getAsDouble());
        assertEquals("ULTRA", settings.get("quality").getAsString());
        assertFalse(settings.get("sounds").getAsBoolean());
        assertTrue(settings.get("cosmeticPose").getAsBoolean());
        List<String> builtins = AuraPacks.create().all().stream().map(a -> a.id()).toList();
        // Clicking the shared aura button steps to the built-in registered right after nen, so the
        // expected id is taken from registry order.
        assertEquals(builtins.get(builtins.indexOf("nen") + 1), settings.get("remoteAura").getAsString());
        assertFalse(settings.get("remoteVariety").getAsBoolean());
        // A second play clicks the next row down, which must set the shared aura back to menacing.
        game.play("key O", "tick", "click 743 114", "click 320 203");
        assertEquals("menacing", game.settings().get("remoteAura").getAsString());
    }

    /**
     * Rebinds one action to J, cancels a second rebind with Escape and clears a third with
     * Backspace. After closing the screen, pressing J must start the aura charging.
     */
    @Test void keybindsTabRebindsCancelsAndClears() throws Exception {
        var states = game.play("key O", "tick", "click 654 114", "click 480 180", "key J", "click 480 148", "key Escape", "click 480 212", "key Backspace",
            "state", "key Escape", "tick 2", "key J", "tick 2", "state");
        String options = Files.readString(dir.resolve("options.txt"));
        // The cleared binding is stored as -1 in options.txt, while the other two keep key codes.
        assertTrue(options.contains("key_key.animeplus.activate:field_1668.74") && options.contains("key_key.animeplus.toggle:field_1668.-1") && options.contains("key_key.animeplus.menu:field_1668.79"), options);
        assertEquals("AuraScreen", states.get(0).get("screen"));
        assertTrue(states.get(1).get("local").startsWith("menacing CHARGING"));
    }

    @Test void workshopCreatesCopiesAndEditsCustomAurasThatSurviveARestart() throws Exception {
        // Opens the workshop, removes the name's last character, types y and saves, which returns
        // to the library.
        var states = game.play("key O", "tick", "click 682 379", "click 300 113", "key Backspace", "type y", "click 734 457", "state");
        assertEquals("AuraScreen", states.getLast().get("screen"));
        var custom = game.settings().getAsJsonArray("customAuras");
        assertEquals("My Custom Aury", custom.get(0).getAsJsonObject().get("name").getAsString());
        // Creating a custom aura leaves the selected aura unchanged.
        assertEquals("menacing", game.settings().get("selectedAura").getAsString());
        game.play("key O", "tick", "click 300 141", "type aury", "click 362 188", "click 681 379", "click 734 457", // copy
            "click 300 141", "type aury", "click 362 188", "click 606 379", "click 300 113", "type !", "click 734 457"); // edit
        // The custom aura saved by the first play is loaded at startup, so the ready message
        // counts 105.
        assertTrue(game.output.contains("105 cosmetic auras"), game.output);
        custom = game.settings().getAsJsonArray("customAuras");
        // Editing renames the aura in place, and the copy is appended after the original with "
        // Copy" added to its name.
        assertEquals("My Custom Aury!", custom.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("My Custom Aury Copy", custom.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test void workshopRefusesABlankNameAndCancelLeavesWithoutSaving() throws Exception {
        // Fourteen backspaces clear the default name, whose length the test above bears out, so
        // Save is refused and the editor stays open. The next button leaves without saving, and
        // Escape from a fresh editor also returns to the library, so no custom aura is saved.
        var states = game.play("key O", "tick", "click 682 379", "click 300 113", "key Backspace\n".repeat(14) + "click 734 457", "state", "click 616 457", "state", "click 682 379", "key Escape", "state");
        assertEquals("AuraEditorScreen", states.get(0).get("screen"));
        assertEquals("AuraScreen", states.get(1).get("screen"));
        assertEquals("AuraScreen", states.get(2).get("screen"));
        assertEquals(0, game.settings().getAsJsonArray("customAuras").size());
    }

    /**
     * One valid, selected custom aura, shared with ClientRulesTest, which splices keys in right
     * after the exact text of the version key, so that text must stay as it is.
     */
    static final String CUSTOM = "{\"settingsVersion\": 2, \"selectedAura\": \"custom_mine\", \"customAuras\": [{\"id\": \"custom_mine\", \"name\": \"Mine\", \"category\": \"Custom Auras\","
        + " \"primary\": 1, \"secondary\": 2, \"chargeSeconds\": 1.2, \"loopSeconds\": 10, \"scale\": 1, \"intro\": \"CONVERGE\", \"pose\": \"CALM\", \"sound\": \"hum\", \"layers\": [{\"shape\": \"RING\","
        + " \"radius\": 1, \"height\": 0.5, \"speed\": 0.5, \"opacity\": 0.5, \"count\": 2, \"accent\": false, \"phase\": 0, \"tint\": 0, \"transform\": {\"x\": 0, \"y\": 0, \"z\": 0, \"yaw\": 0,"
        + " \"pitch\": 0, \"roll\": 0, \"scale\": 1}}]}]}";

    /**
     * Asking to delete first opens a separate confirmation screen and changes nothing. The No
     * button keeps the aura; a later play confirming with Yes removes it and falls back to
     * menacing.
     */
    @Test void deletingACustomAuraAsksFirstAndNoKeepsIt() throws Exception {
        game.settings(CUSTOM);
        var states = game.play("key O", "tick", "click 757 379", "state", "click 560 196", "state");
        assertEquals("class_410", states.get(0).get("screen"));
        assertEquals(1, game.settings().getAsJsonArray("customAuras").size());
        game.play("key O", "tick", "click 757 379", "click 400 196");
        assertEquals(0, game.settings().getAsJsonArray("customAuras").size());
        assertEquals("menacing", game.settings().get("selectedAura").getAsString());
    }

    @Test void nearbyPlayersGetTheirOwnAurasWithinRangeUntilTurnedOff() throws Exception {
        // Alex at x 3.5 and Bob at x 5.5 show with different auras after 5 ticks, while Far at x
        // 60.5 does not. Moving Bob to x 70.5 drops him, and switching remotes off on the Nearby
        // tab leaves only the local Player entry.
        var states = game.play("remote Alex 3.5 64 .5", "remote Bob 5.5 64 .5", "remote Far 60.5 64 .5", "tick 5", "state",
            "remote Bob 70.5 64 .5", "tick", "state", "key O", "tick", "click 743 114", "click 320 147", "tick", "state");
        String visible = states.get(0).get("visible");
        assertTrue(visible.contains("Alex=") && visible.contains("Bob=") && !visible.contains("Far="), visible);
        assertNotEquals(visible.split("Alex=")[1].split(" ")[0], visible.split("Bob=")[1].split(" ")[0]);
        assertFalse(states.get(1).get("visible").contains("Bob="));
        assertEquals("Player=menacing INACTIVE 0.000", states.get(2).get("visible"));
    }

    @Test void idlePlayersModeShowsOnlyRemotePlayersThatStandStill() throws Exception {
        game.settings("{\"settingsVersion\": 2, \"remoteMode\": \"IDLE_PLAYERS\"}");
        // In IDLE_PLAYERS a remote must keep still for a while: Alex is hidden after 20 ticks,
        // shown by 70, and hidden again 20 ticks after moving one block.
        var states = game.play("remote Alex 3.5 64 .5", "tick 20", "state", "tick 50", "state", "remote Alex 4.5 64 .5", "tick 20", "state");
        assertFalse(states.get(0).get("visible").contains("Alex="));
        assertTrue(states.get(1).get("visible").contains("Alex="));
        assertFalse(states.get(2).get("visible").contains("Alex="));
    }

    /**
     * With screenAura off, the first-person view draws no vertices, while F5 draws the mod's glow
     * and soft layers. After two more F5 presses, Far at x 48.4 is listed as visible yet nothing
     * is drawn. shaderCompatibility switches drawing to the entity translucent types.
     */
    @Test void worldRenderingUsesTheModsLayersOrTheWorldsAndHonoursFirstPersonAndDistance() throws Exception {
        game.settings("{\"settingsVersion\": 2, \"screenAura\": false}");
        var states = game.play("tick 100", "state", "key F5", "tick", "state", "remote Far 48.4 64 .5", "key F5", "key F5", "tick 20", "state");
        assertEquals("{}", states.get(0).get("vertices"));
        assertTrue(states.get(1).get("vertices").matches("\\{animeplus_glow=\\d+, animeplus_soft=\\d+}"), states.get(1).get("vertices"));
        assertTrue(states.get(2).get("visible").contains("Far=") && states.get(2).get("vertices").equals("{}"), states.get(2).toString());
        game.settings("{\"settingsVersion\": 2, \"shaderCompatibility\": true}");
        String vertices = game.last("tick 100", "state").get("vertices");
        assertTrue(vertices.matches("\\{entity_translucent=\\d+, entity_translucent_emissive=\\d+}"), vertices);
    }

    /**
     * At volume 1.0 the charge plays activation at 0.800 plus the deplete sound, and the active
     * aura plays the loop at 0.550 and ambient at 0.110. Switching sounds off on that tab silences
     * everything within 30 ticks.
     */
    @Test void soundsPlayWithTheAuraFollowTheVolumeAndStopWhenTurnedOff() throws Exception {
        game.settings("{\"settingsVersion\": 2, \"soundVolume\": 1.0}");
        var states = game.play("tick 62", "state", "tick 60", "state", "key O", "tick", "click 476 114", "click 320 147", "key Escape", "tick 30", "state");
        String charging = states.get(0).get("sounds"), active = states.get(1).get("sounds");
        assertTrue(charging.contains("animeplus:pressure_activation volume=0.800") && charging.contains("minecraft:block.respawn_anchor.deplete"), charging);
        assertTrue(active.contains("animeplus:pressure volume=0.550") && active.contains("minecraft:block.respawn_anchor.ambient volume=0.110"), active);
        assertEquals("", states.get(2).get("sounds"));
    }

    /**
     * With cosmeticPose on, 100 idle ticks give the local render state the CALM pose at full
     * weight, and holding an item removes it within one tick.
     */
    @Test void cosmeticStanceIsOnTheLocalRenderStateWhileIdleWithEmptyHands() throws Exception {
        game.settings("{\"settingsVersion\": 2, \"cosmeticPose\": true}");
        var states = game.play("tick 100", "state", "player hold on", "tick", "state");
        assertEquals("AuraPoseState[pose=CALM, weight=1.0]", states.get(0).get("pose"));
        assertEquals("none", states.get(1).get("pose"));
    }

    @Test void dynamicLightFollowsTheAuraStrengthAndTheSwitch() throws Exception {
        // The expected level is AuraLighting.level for menacing. substring(7) drops "Player=" so
        // strength 0.5 can halve and round it, and auraLighting off must give 0.
        String level = "Player=" + com.prirenex.animeplus.core.AuraLighting.level(AuraPacks.create().get("menacing"));
        assertTrue(game.last("tick 100", "state").get("light").startsWith(level));
        game.settings("{\"settingsVersion\": 2, \"auraLightStrength\": 0.5}");
        assertTrue(game.last("tick 100", "state").get("light").startsWith("Player=" + Math.round(Integer.parseInt(level.substring(7)) * .5)));
        game.settings("{\"settingsVersion\": 2, \"auraLighting\": false}");
        assertTrue(game.last("tick 100", "state").get("light").startsWith("Player=0"));
    }

    @Test void modMenuOpensTheSettingsOverItsParentAndReturnsThere() throws Exception {
        // The mod menu entry opens AuraScreen over ModsScreen, and Escape returns to that parent
        // rather than closing all screens.
        var states = game.play("modmenu", "state", "key Escape", "state");
        assertEquals("AuraScreen", states.get(0).get("screen"));
        assertEquals("ModsScreen", states.get(1).get("screen"));
    }

    @Test void leavingTheWorldClearsEveryTrackedAura() throws Exception {
        // Disconnecting must empty the visible list completely.
        var states = game.play("remote Alex 3.5 64 .5", "tick 100", "state", "disconnect", "state");
        assertTrue(states.get(0).get("visible").contains("Alex="));
        assertEquals("", states.get(1).get("visible"));
    }

    @Test void olderSettingsFilesAreClampedMigratedAndSavedThroughATemporaryFile() throws Exception {
        // A file without settingsVersion counts as old: idleDelay 99 is clamped to 30, the unknown
        // aura becomes menacing, otherPlayers is reset to true and the version becomes 2. The save
        // through the .tmp file leaves no .tmp file behind.
        game.settings("{\"idleDelay\": 99, \"selectedAura\": \"nope\", \"otherPlayers\": false}");
        game.play("state");
        var settings = game.settings();
        assertEquals(30.0, settings.get("idleDelay").getAsDouble());
        assertEquals("menacing", settings.get("selectedAura").getAsString());
        assertTrue(settings.get("otherPlayers").getAsBoolean());
        assertEquals(2, settings.get("settingsVersion").getAsInt());
        assertFalse(Files.exists(dir.resolve("config/animeplus.json.tmp")));
    }
}
