// Stand-in for Minecraft 1.21.11's Camera (class_4184): its position and yaw.
package net.minecraft;

public record class_4184(class_243 method_71156, float method_19330) {}
