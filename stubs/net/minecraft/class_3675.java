// Stand-in for Minecraft 1.21.11's InputUtil (class_3675): keys by type and GLFW code, with their names.
package net.minecraft;

import java.util.Locale;

public final class class_3675 {
    private static final String[] NAMES = {"32", "Space", "256", "Escape", "257", "Enter", "258", "Tab", "259", "Backspace", "261", "Delete", "262", "Right", "263", "Left", "264", "Down", "265", "Up",
        "266", "Page Up", "267", "Page Down", "268", "Home", "269", "End", "294", "F5", "340", "Left Shift", "341", "Left Control", "342", "Left Alt"};
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    public static class_306 method_15985(class_11908 key) { return class_307.field_1668.method_1447(key.comp_4795()); }

    /** The GLFW code of a key given by number or by name ("O", "Escape", "Page Down", "PAGE_DOWN"). */
    public static int codeOf(String name) {
        if (name.matches("-?\\d+")) return Integer.parseInt(name);
        if (name.length() == 1) return name.toUpperCase(Locale.ROOT).charAt(0);
        for (int i = 0; i < NAMES.length; i += 2) if (NAMES[i + 1].replace(' ', '_').equalsIgnoreCase(name.replace(' ', '_'))) return Integer.parseInt(NAMES[i]);
        throw new IllegalArgumentException("Unknown key: " + name);
    }

    /**
     * Minecraft's key types also include scancodes, but this stub has only the keyboard and mouse
     * types.
     */
    public enum class_307 {
        field_1668, field_1672;
        /**
         * Builds a new key on each call, whereas Minecraft caches one key per code.
         */
        public class_306 method_1447(int code) { return new class_306(this, code); }
    }

    public record class_306(class_307 type, int code) {
        public String name() {
            if (code < 0) return "Not Bound";
            if (type == class_307.field_1672) return code < 3 ? new String[] {"Left Button", "Right Button", "Middle Button"}[code] : "Button " + (code + 1);
            for (int i = 0; i < NAMES.length; i += 2) if (Integer.parseInt(NAMES[i]) == code) return NAMES[i + 1];
            return code > 32 && code < 97 ? String.valueOf((char) code) : "Key " + code;
        }
    }
}
