// Stand-in for Minecraft 1.21.11's EntityType (class_1299): the player type.
package net.minecraft;

public record class_1299(String name) {
    public static final class_1299 field_6097 = new class_1299("player");
}
