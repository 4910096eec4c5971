// Stand-in for Minecraft 1.21.11's SoundManager (class_1144): keeps the playing sounds and ticks them; there is no audio device.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class class_1144 {
    public final List<class_1113> playing = new ArrayList<>();
    /** A mod's sound event must be declared in its assets' sounds.json, as the game's sound engine requires. */
    public void method_4873(class_1113 sound) {
        if (!sound.id().namespace().equals("minecraft") && !declared(sound.id())) { LoggerFactory.getLogger("SoundManager").warn("Unable to play unknown soundEvent: {}", sound.id()); return; }
        playing.add(sound);
    }
    /** Ticks each moving sound and drops the finished ones. */
    public void tick() {
        for (class_1113 sound : List.copyOf(playing)) if (sound instanceof class_1101 moving) { moving.method_16896(); if (moving.method_4793()) playing.remove(sound); }
    }
    private static boolean declared(class_2960 id) {
        var in = class_1144.class.getResourceAsStream("/assets/" + id.namespace() + "/sounds.json");
        if (in == null) return false;
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) { JsonObject sounds = JsonParser.parseReader(reader).getAsJsonObject(); return sounds.has(id.path()); }
        catch (Exception e) { return false; }
    }
}
