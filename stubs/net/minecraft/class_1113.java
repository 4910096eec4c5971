// Stand-in for Minecraft 1.21.11's SoundInstance (class_1113) and its attenuation type.
package net.minecraft;

public interface class_1113 {
    class_2960 id();
    float volume();
    float pitch();
    default boolean method_4785() { return false; }
    enum class_1114 { field_5478, field_5476 }
}
