// Stand-in for Minecraft 1.21.11's Element (class_364): what takes mouse and keyboard input on a screen.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(class_11909 click, boolean doubled) { return false; }
    default boolean method_25406(class_11909 click) { return false; }
    default boolean method_25403(class_11909 click, double dx, double dy) { return false; }
    default boolean method_25401(double x, double y, double horizontal, double vertical) { return false; }
    default boolean method_25404(class_11908 key) { return false; }
    default boolean charTyped(char character) { return false; }
    default void method_16014(double x, double y) {}
    default boolean isMouseOver(double x, double y) { return false; }
    default void setFocused(boolean focused) {}
}
