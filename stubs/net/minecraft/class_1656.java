// Stand-in for Minecraft 1.21.11's PlayerAbilities (class_1656): whether the player flies.
package net.minecraft;

public class class_1656 {
    public boolean field_7479;
}
