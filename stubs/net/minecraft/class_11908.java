// Stand-in for Minecraft 1.21.11's KeyInput (class_11908): a pressed key's GLFW code.
package net.minecraft;

public record class_11908(int comp_4795) {}
