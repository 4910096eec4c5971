// Stand-in for Minecraft 1.21.11's Tooltip (class_7919): the text shown on hover.
package net.minecraft;

public record class_7919(class_2561 text) {
    public static class_7919 method_47407(class_2561 text) { return new class_7919(text); }
}
