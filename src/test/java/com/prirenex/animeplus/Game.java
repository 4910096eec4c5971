package com.prirenex.animeplus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The stand-in game started from its main class in a JVM of its own, as the start command starts it, with a player's input. */
final class Game {
    final Path dir;
    String output = "";
    /** Start arguments after the game directory, such as the window's --height. */
    List<String> window = List.of();

    Game(Path dir) { this.dir = dir; }

    /** Types the lines, then quit; returns each state the game printed, as "name" to value. */
    List<Map<String, String>> play(String... lines) throws Exception {
        String java = ProcessHandle.current().info().command().orElse("java");
        List<String> command = new ArrayList<>(List.of(java, "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", dir.toString())); command.addAll(window);
        Process game = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (var in = game.getOutputStream()) { in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8)); }
        output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS) && game.exitValue() == 0 && !output.contains("error:"), output);
        List<Map<String, String>> states = new ArrayList<>();
        for (String line : output.split("\n")) {
            if (line.startsWith("screen: ")) states.add(new LinkedHashMap<>());
            int colon = line.indexOf(": ");
            if (!states.isEmpty() && colon > 0) states.getLast().put(line.substring(0, colon), line.substring(colon + 2));
        }
        return states;
    }
    /** The last state of a play. */
    Map<String, String> last(String... lines) throws Exception { return play(lines).getLast(); }
    JsonObject settings() throws Exception { return JsonParser.parseString(Files.readString(dir.resolve("config/animeplus.json"))).getAsJsonObject(); }
    void settings(String json) throws Exception { Files.createDirectories(dir.resolve("config")); Files.writeString(dir.resolve("config/animeplus.json"), json); }
}
