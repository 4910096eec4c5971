// Stand-in for Minecraft 1.21.11's PlayerEntityModel (class_591): the pose method the mod's mixin targets and the two arm parts it edits.
package net.minecraft;

public class class_591 {
    public final class_630 field_3401 = new class_630(), field_27433 = new class_630();
    public void method_62110(class_10055 state) {}
}
