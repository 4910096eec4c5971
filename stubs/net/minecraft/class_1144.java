// Stand-in for Minecraft 1.21.11's SoundManager (class_1144): keeps the playing sounds and ticks them; there is no audio device.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

public class class_1144 {
    public final List<class_1113> playing = new ArrayList<>();
    private final Map<String, Set<String>> declared = new HashMap<>();
    /** A mod's sound event must be declared in its assets' sounds.json, as the game's sound engine requires. */
    public void method_4873(class_1113 sound) {
        if (!sound.id().namespace().equals("minecraft") && !declared(sound.id())) { LoggerFactory.getLogger("SoundManager").warn("Unable to play unknown soundEvent: {}", sound.id()); return; }
        playing.add(sound);
    }
    /** Ticks each moving sound and drops the finished ones. */
    public void tick() {
        for (class_1113 sound : List.copyOf(playing)) if (sound instanceof class_1101 moving) { moving.method_16896(); if (moving.method_4793()) playing.remove(sound); }
    }
    /** The event names each namespace's sounds.json declares, read once. */
    private boolean declared(class_2960 id) { return declared.computeIfAbsent(id.namespace(), class_1144::readDeclared).contains(id.path()); }
    private static Set<String> readDeclared(String namespace) {
        var in = class_1144.class.getResourceAsStream("/assets/" + namespace + "/sounds.json");
        if (in == null) return Set.of();
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(reader).getAsJsonObject().keySet(); }
        catch (Exception e) { return Set.of(); }
    }
}
