// Stand-in for Minecraft 1.21.11's Input (class_744): the local player's movement keys.
package net.minecraft;

public class class_744 {
    public class_10185 field_54155 = new class_10185(false);
    public class_241 movement = new class_241(0, 0);
    public class_241 method_3128() { return movement; }
}
