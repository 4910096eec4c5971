// Stand-in for Minecraft 1.21.11's Item (class_1792): named by the Items field that holds it.
package net.minecraft;

public record class_1792(String name) {}
