// Stand-in for Minecraft 1.21.11's PlayerEntity (class_1657): a player, here also each remote player in the world.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();
    public class_1657(String name, double x, double y, double z) { super(name, x, y, z); }
    public class_1656 method_31549() { return abilities; }
    /** A remote player only moves by position updates, so it stays still between them. */
    public void tick(class_638 world) { move(world, 0, 0, false, abilities.field_7479); }
}
