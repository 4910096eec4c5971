// Stand-in for Minecraft 1.21.11's PlayerInput (class_10185): the jump key this tick.
package net.minecraft;

public record class_10185(boolean comp_3163) {}
