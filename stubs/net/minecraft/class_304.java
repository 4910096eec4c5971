// Stand-in for Minecraft 1.21.11's KeyBinding (class_304) and its category: counts presses of its bound key.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, class_304> BY_KEY = new HashMap<>();
    public final String translationKey;
    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey; boundKey = type.method_1447(code); ALL.add(this); method_1426();
    }
    public boolean method_1436() { if (timesPressed == 0) return false; timesPressed--; return true; }
    public void method_1422(class_3675.class_306 key) { boundKey = key; }
    public class_3675.class_306 boundKey() { return boundKey; }
    public class_2561 method_16007() { return class_2561.method_43470(boundKey.name()); }
    /** Rebuilds the key lookup after bindings change. */
    public static void method_1426() { BY_KEY.clear(); for (class_304 binding : ALL) BY_KEY.put(binding.boundKey, binding); }
    /** A key or mouse button pressed in the world, with no screen open. */
    public static void onKeyPressed(class_3675.class_306 key) { class_304 binding = BY_KEY.get(key); if (binding != null) binding.timesPressed++; }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
