// Stand-in for Minecraft 1.21.11's LivingEntity (class_1309): body yaw, hands and the gliding, sleeping and item-use flags.
package net.minecraft;

public class class_1309 extends class_1297 {
    public float field_6220, field_6283;
    public boolean field_6252, gliding, sleeping, usingItem;
    public class_1799 mainHand = class_1799.EMPTY, offHand = class_1799.EMPTY;
    public class_1309(String name, double x, double y, double z) { super(name, x, y, z); }
    public boolean method_6128() { return gliding; }
    public boolean method_6113() { return sleeping; }
    public boolean method_6115() { return usingItem; }
    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_6079() { return offHand; }
}
