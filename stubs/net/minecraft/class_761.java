// Stand-in for Minecraft 1.21.11's WorldRenderer (class_761), for its light lookup: full daylight and no block light everywhere.
package net.minecraft;

public final class class_761 {
    public static int method_23794(class_638 world, class_2338 pos) { return 15 << 20; }
}
