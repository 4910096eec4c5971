// Stand-in for Minecraft 1.21.11's Random (class_5819).
package net.minecraft;

public final class class_5819 {
    public static class_5819 method_43047() { return new class_5819(); }
}
