// Stand-in for Minecraft 1.21.11's MouseInput (class_11910): a mouse button and the modifier keys.
package net.minecraft;

public record class_11910(int button, int modifiers) {}
