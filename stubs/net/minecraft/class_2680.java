// Stand-in for Minecraft 1.21.11's BlockState (class_2680): a full block or air.
package net.minecraft;

public record class_2680(boolean solid) {
    public class_265 method_26220(class_638 world, class_2338 pos) { return solid ? class_265.FULL : class_265.EMPTY; }
}
