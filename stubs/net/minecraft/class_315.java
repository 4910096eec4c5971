// Stand-in for Minecraft 1.21.11's GameOptions (class_315): the camera perspective and the key bindings, kept in <game dir>/options.txt.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

public class class_315 {
    private final Path file;
    private final Map<String, String> saved = new HashMap<>();
    public class_5498 perspective = class_5498.FIRST_PERSON;

    public class_315(Path gameDir) {
        file = gameDir.resolve("options.txt");
        try { if (Files.exists(file)) for (String line : Files.readAllLines(file)) { int colon = line.indexOf(':'); if (colon > 0) saved.put(line.substring(0, colon), line.substring(colon + 1)); } }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public class_5498 method_31044() { return perspective; }
    /** Gives a newly registered binding the key saved for it, if any. */
    public void load(class_304 binding) {
        String value = saved.get("key_" + binding.translationKey);
        if (value != null) { String[] parts = value.split("\\."); binding.method_1422(class_3675.class_307.valueOf(parts[0]).method_1447(Integer.parseInt(parts[1]))); class_304.method_1426(); }
    }
    /** Writes every modded key binding as key_<name>:<type>.<code>. */
    public void method_1640() {
        for (class_304 binding : KeyBindingHelper.registered()) saved.put("key_" + binding.translationKey, binding.boundKey().type() + "." + binding.boundKey().code());
        try { Files.createDirectories(file.getParent()); Files.write(file, saved.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).sorted().toList()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
