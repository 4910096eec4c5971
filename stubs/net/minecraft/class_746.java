// Stand-in for Minecraft 1.21.11's ClientPlayerEntity (class_746): the local player, moved by its input each tick.
package net.minecraft;

public class class_746 extends class_1657 {
    public final class_744 field_3913 = new class_744();
    public class_746(String name, double x, double y, double z) { super(name, x, y, z); }
    /** Walks along +x at the input's forward value: .1 a tick plus momentum, with ground friction as in the game. */
    @Override public void tick(class_638 world) {
        double vx = velocity.field_1352 * .546 + field_3913.method_3128().field_1343 * .1;
        move(world, Math.abs(vx) < .003 ? 0 : vx, 0, field_3913.field_54155.comp_3163(), method_31549().field_7479);
        field_3913.field_54155 = new class_10185(false);
    }
}
