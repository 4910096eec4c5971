// Stand-in for Minecraft 1.21.11's LightmapTextureManager (class_765): the packed full-brightness light value.
package net.minecraft;

public final class class_765 {
    public static final int field_32767 = 15 << 20 | 15 << 4;
}
