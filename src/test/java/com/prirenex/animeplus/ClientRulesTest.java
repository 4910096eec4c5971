/*
 * Drives the game through Game, which runs it in its own JVM with a script of input lines and
 * parses the state blocks it prints, to check client rules. The rules covered are remote render
 * budgets, remote aura assignment, the manual toggle, deleting a custom aura, failed settings load
 * and save, sounds, glow culling and the library screen layout. Tests set up settings by writing
 * config/animeplus.json before a play and read the same file back afterwards. A fresh temporary
 * directory per test keeps the runs apart.
 */
package com.prirenex.animeplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on in the mod's client part: manager, audio, renderer, screens and the save and delete helpers. */
class ClientRulesTest {
    /**
     * JUnit gives each test a new empty directory, used as the game directory, so no config or
     * options file carries over between tests.
     */
    @TempDir Path dir;
    Game game;

    /**
     * Runs before every test and only binds a new Game to this test's directory; no process starts
     * until play or last is called.
     */
    @BeforeEach void start() { game = new Game(dir); }

    /**
     * Builds a script that first places count remote players P0, P1, … one block apart along x,
     * starting at 2.5, then appends the given lines; for count 3 the players stand at x 2.5, 3.5
     * and 4.5.
     */
    static String[] remotes(int count, String... then) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) lines.add("remote P" + i + " " + (2.5 + i) + " 64 .5");
        lines.addAll(Arrays.asList(then));
        return lines.toArray(String[]::new);
    }
    /**
     * Counts the entries in a "visible" value, split on comma and space; an empty value must count
     * as zero, because splitting an empty string gives one empty element.
     */
    static long visible(String line) { return line.isEmpty() ? 0 : line.split(", ").length; }

    /**
     * With default settings, 20 remotes give 17 visible entries, the 16 remote slots plus one more
     * entry. With IDLE_PLAYERS and LOW quality, only 2 of 5 remain after 70 ticks, and P0, placed
     * at the smallest x, is among them.
     */
    @Test void renderBudgetKeepsSixteenRemoteSlotsOrTheQualitysCountForIdlePlayersClosestFirst() throws Exception {
        assertEquals(17, visible(game.last(remotes(20, "tick 5", "state")).get("visible")));
        game.settings("{\"settingsVersion\": 2, \"remoteMode\": \"IDLE_PLAYERS\", \"quality\": \"LOW\"}");
        String idle = game.last(remotes(5, "tick 70", "state")).get("visible");
        assertEquals(2, visible(idle));
        assertTrue(idle.contains("P0="), idle);
    }

    /**
     * Alex's aura id, the token after "Alex=", must be the same before leaving and after rejoining
     * at the same spot. Then, with remoteVariety off, every remote shows nen.
     */
    @Test void remotePlayersKeepTheirAuraUntilClearedOrAllShareOneWithoutVariety() throws Exception {
        var states = game.play("remote Alex 3.5 64 .5", "tick 2", "state", "leave Alex", "tick 2", "remote Alex 3.5 64 .5", "tick 2", "state");
        assertEquals(states.get(0).get("visible").split("Alex=")[1].split(" ")[0], states.get(1).get("visible").split("Alex=")[1].split(" ")[0]);
        game.settings("{\"settingsVersion\": 2, \"remoteVariety\": false}");
        String shared = game.last(remotes(3, "tick 2", "state")).get("visible");
        assertTrue(shared.contains("P0=nen") && shared.contains("P1=nen") && shared.contains("P2=nen"), shared);
    }

    /**
     * Without allowMovement, pressing R while moving leaves the aura INACTIVE. With it, moving
     * players charge after just 2 ticks, skipping the idle wait, and a later R press dismisses the
     * aura.
     */
    @Test void manualToggleNeedsStillnessUnlessMovingIsAllowedWhichAlsoSkipsTheIdleWait() throws Exception {
        assertTrue(game.last("move on", "tick 2", "key R", "tick 2", "state").get("local").startsWith("menacing INACTIVE"));
        game.settings("{\"settingsVersion\": 2, \"allowMovement\": true}");
        var states = game.play("move on", "tick 2", "state", "tick 40", "key R", "tick 20", "state");
        assertTrue(states.get(0).get("local").startsWith("menacing CHARGING"));
        assertTrue(states.get(1).get("local").startsWith("menacing INACTIVE"));
    }

    @Test void deletingTheSelectedCustomAuraFallsBackToMenacingAndDropsItsFavourite() throws Exception {
        // Splices random mode and two favourites into CUSTOM right after its version key, so
        // custom_mine is both selected and favourited.
        game.settings(JobsTest.CUSTOM.replace("\"settingsVersion\": 2,", "\"settingsVersion\": 2, \"randomMode\": true, \"favorites\": [\"custom_mine\", \"kaioken\"],"));
        // Opens the library, asks to delete the selected custom aura and confirms. The save must
        // then select menacing, switch random mode off and keep only kaioken among the favourites.
        game.play("key O", "tick", "click 757 379", "click 400 196");
        var settings = game.settings();
        assertEquals("menacing", settings.get("selectedAura").getAsString());
        assertFalse(settings.get("randomMode").getAsBoolean());
        assertEquals("[\"kaioken\"]", settings.get("favorites").toString());
    }

    @Test void unreadableSettingsStartWithDefaultsAndAFailedSaveKeepsTheChange() throws Exception {
        // A directory created inside a path named animeplus.json makes the settings path itself a
        // directory, so both reading and saving fail. The H toggle must still apply for the
        // session, and both failures must be logged.
        Files.createDirectories(dir.resolve("config/animeplus.json/occupied"));
        assertEquals("false", game.last("key H", "tick", "state").get("auras enabled"));
        assertTrue(game.output.contains("Could not load AnimePlus+ settings") && game.output.contains("Could not save AnimePlus+ settings"), game.output);
    }

    @Test void activationSoundsCanBeTurnedOffApartFromTheAmbientLoop() throws Exception {
        game.settings("{\"settingsVersion\": 2, \"activationSounds\": false}");
        // After 62 ticks the idle aura has started, and with activation sounds off the pressure
        // loop still plays while no activation or deplete sound does.
        String sounds = game.last("tick 62", "state").get("sounds");
        assertTrue(sounds.contains("animeplus:pressure volume") && !sounds.contains("activation") && !sounds.contains("deplete"), sounds);
    }

    /**
     * Three remote auras still produce animeplus_glow vertices after 40 ticks; with a fourth, the
     * glow pass is missing from the vertex counts.
     */
    @Test void crowdsOfFourOrMoreRemoteAurasSkipTheirGlowPass() throws Exception {
        assertTrue(game.last(remotes(3, "tick 40", "state")).get("vertices").contains("animeplus_glow="));
        assertFalse(game.last(remotes(4, "tick 40", "state")).get("vertices").contains("animeplus_glow="));
    }

    /**
     * Starting from IDLE_PLAYERS with other players and the mod both off, choosing the all-players
     * option on the Nearby tab must set all three settings in one save.
     */
    @Test void allPlayersModeAlsoTurnsOnOtherPlayersAndTheMod() throws Exception {
        game.settings("{\"settingsVersion\": 2, \"remoteMode\": \"IDLE_PLAYERS\", \"otherPlayers\": false, \"enabled\": false}");
        game.play("key O", "tick", "click 743 114", "click 639 147");
        var settings = game.settings();
        assertEquals("ALL_PLAYERS", settings.get("remoteMode").getAsString());
        assertTrue(settings.get("otherPlayers").getAsBoolean() && settings.get("enabled").getAsBoolean());
    }

    @Test void workshopKeepsBetweenOneAndSixLayers() throws Exception {
        // Four presses of one editor button on a new aura and three of another on a second aura
        // still save 6 and 1 layers, the bounds the test name gives.
        game.play("key O", "tick", "click 682 379", "click 262 197\n".repeat(4) + "click 734 457",
            "click 362 188", "click 682 379", "click 453 197\n".repeat(3) + "click 734 457");
        var custom = game.settings().getAsJsonArray("customAuras");
        assertEquals(6, custom.get(0).getAsJsonObject().getAsJsonArray("layers").size());
        assertEquals(1, custom.get(1).getAsJsonObject().getAsJsonArray("layers").size());
    }

    @Test void libraryScrollbarCountsTheRandomCardAndItsThumbStaysInTheTrack() throws Exception {
        // Searches "ge" on the library and screenshots before and after Page_Down, so the
        // scrollbar thumb can be checked at both ends of its travel.
        game.play("key O", "tick", "click 300 141", "type ge", "screenshot " + dir.resolve("top.png"), "key Page_Down", "screenshot " + dir.resolve("end.png"));
        var top = ImageIO.read(dir.resolve("top.png").toFile()); var end = ImageIO.read(dir.resolve("end.png").toFile());
        assertEquals(0xFF57B8C7, top.getRGB(562, 172)); // 21 matches and the random card make 8 rows for 7 on screen
        assertEquals(0xFF57B8C7, end.getRGB(562, 431));
        // Pixels just below the thumb and higher in the track must not match, so the thumb neither
        // runs past the track's end nor stretches up over it.
        assertTrue(end.getRGB(562, 434) != 0xFF57B8C7 && end.getRGB(562, 200) != 0xFF57B8C7);
    }

    @Test void emptySearchShowsNoAurasFoundBelowTheRandomCard() throws Exception {
        // A search with no matches is screenshot, then the first card slot is clicked, which still
        // holds the random card and so turns random mode on.
        game.play("key O", "tick", "click 300 141", "type zzzq", "screenshot " + dir.resolve("none.png"), "click 230 188");
        var shot = ImageIO.read(dir.resolve("none.png").toFile()); boolean shown = false;
        // Scans the whole card area for any pixel of the message colour; a single hit is enough.
        for (int x = 170; x < 555; x++) for (int y = 212; y < 440; y++) shown |= shot.getRGB(x, y) == 0xFF8BAEB8;
        assertTrue(shown); // the message stands on the row below the random card, which never covers it
        assertTrue(game.settings().get("randomMode").getAsBoolean());
    }
}
