// Stand-in for Minecraft 1.21.11's Entity (class_1297): position, motion, ground contact and the state flags the mod reads.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_1297 {
    private static int nextId;
    private final int id = ++nextId;
    private final UUID uuid;
    public final String name;
    public double field_6014, field_6036, field_5969;
    protected double x, y, z;
    protected class_243 velocity = class_243.ZERO;
    protected boolean onGround, removed;
    public boolean sprinting, sneaking, swimming, inWater, inLava, riding, spectator;

    public class_1297(String name, double x, double y, double z) {
        this.name = name; uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        method_5814(x, y, z); field_6014 = x; field_6036 = y; field_5969 = z;
    }
    /** Places the entity, as a position update from the server does. */
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void remove() { removed = true; }
    /** One tick of motion: the given horizontal speed, gravity unless flying, and the world's floor. */
    public void move(class_638 world, double vx, double vz, boolean jump, boolean flying) {
        field_6014 = x; field_6036 = y; field_5969 = z;
        // Only the world's flat floor stops a fall here, whereas the game collides the entity's
        // box with the shapes of the blocks around it.
        double vy = jump && onGround ? .42 : onGround || flying ? 0 : (velocity.field_1351 - .08) * .98;
        x += vx; y += vy; z += vz;
        onGround = y <= world.floorY && !flying;
        if (onGround) { y = world.floorY; vy = 0; }
        velocity = new class_243(vx, vy, vz);
    }
    public UUID method_5667() { return uuid; }
    public int method_5628() { return id; }
    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_18798() { return velocity; }
    public boolean method_24828() { return onGround; }
    public boolean method_7325() { return spectator; }
    public boolean method_5624() { return sprinting; }
    public boolean method_18276() { return sneaking; }
    public boolean method_5681() { return swimming; }
    public boolean method_5799() { return inWater; }
    public boolean method_5771() { return inLava; }
    public boolean method_5765() { return riding; }
    /**
     * Height is fixed at 1.8 and the box below uses the same height, whereas in the game a
     * sneaking, swimming, gliding or sleeping player's pose shrinks both.
     */
    public float method_17682() { return 1.8F; }
    public double method_5858(class_1297 other) { return method_5707(new class_243(other.x, other.y, other.z)); }
    public double method_5707(class_243 point) { double dx = x - point.field_1352, dy = y - point.field_1351, dz = z - point.field_1350; return dx * dx + dy * dy + dz * dz; }
    public class_238 method_5829() { return new class_238(x - .3, y, z - .3, x + .3, y + 1.8, z + .3); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
}
