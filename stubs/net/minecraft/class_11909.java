// Stand-in for Minecraft 1.21.11's Click (class_11909): a mouse event at GUI coordinates.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, class_11910 input) {
    public int method_74245() { return input.button(); }
    public int comp_4797() { return input.modifiers(); }
}
