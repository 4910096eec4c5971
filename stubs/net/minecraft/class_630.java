// Stand-in for Minecraft 1.21.11's ModelPart (class_630): a part's pitch and roll.
package net.minecraft;

public class class_630 {
    public float field_3654, field_3674;
}
