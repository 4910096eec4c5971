// Stand-in for Minecraft 1.21.11's PlayerEntityRenderState (class_10055): one player's state for this frame.
package net.minecraft;

public class class_10055 extends class_10017 {
    public int field_53528;
}
