// Stand-in for Minecraft 1.21.11's ItemStack (class_1799): an item, or the empty stack.
package net.minecraft;

public record class_1799(class_1792 item) {
    public static final class_1799 EMPTY = new class_1799(null);
    public boolean method_7960() { return item == null; }
}
