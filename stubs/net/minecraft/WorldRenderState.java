// Stand-in for Minecraft 1.21.11's world render state: this frame's entity render states, with the data slots Fabric API adds to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class WorldRenderState extends class_10017 {
    public final List<class_10017> field_61735 = new ArrayList<>();
}
