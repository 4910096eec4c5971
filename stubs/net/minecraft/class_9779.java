// Stand-in for Minecraft 1.21.11's RenderTickCounter (class_9779): the partial tick of the frame.
package net.minecraft;

public record class_9779(float partial) {
    public float method_60637(boolean ignoreFreeze) { return partial; }
}
