// Stand-in for Minecraft 1.21.11's Screen (class_437): its widgets, focus and dragging, and the routing of input to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    protected final class_2561 field_22785;
    public int field_22789, field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) { field_22785 = title; }
    /** Called by setScreen: sizes the screen and builds its widgets. */
    public final void init(class_310 client, int width, int height) { field_22787 = client; field_22793 = client.font; field_22789 = width; field_22790 = height; method_37067(); method_25426(); }
    protected void method_25426() {}
    protected <T extends class_339> T method_37063(T widget) { children.add(widget); return widget; }
    protected void method_37066(class_364 widget) { children.remove(widget); }
    protected void method_37067() { children.clear(); focused = null; }
    public List<class_339> children() { return List.copyOf(children); }
    public void method_25419() { field_22787.method_1507(null); }
    public void method_25432() {}
    public boolean method_25421() { return true; }
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) { graphics.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010); }
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) { for (class_339 widget : children()) widget.render(graphics, mouseX, mouseY, delta); }
    private void focus(class_364 element) { if (focused != null) focused.setFocused(false); focused = element; element.setFocused(true); }

    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : children()) if (child.method_25402(click, doubled)) { focus(child); dragging = click.method_74245() == 0; return true; }
        return false;
    }
    @Override public boolean method_25406(class_11909 click) {
        if (click.method_74245() != 0 || !dragging) return false;
        dragging = false; return focused != null && focused.method_25406(click);
    }
    @Override public boolean method_25403(class_11909 click, double dx, double dy) { return focused != null && dragging && focused.method_25403(click, dx, dy); }
    @Override public boolean method_25401(double x, double y, double horizontal, double vertical) {
        for (class_339 child : children()) if (child.isMouseOver(x, y)) return child.method_25401(x, y, horizontal, vertical);
        return false;
    }
    @Override public boolean method_25404(class_11908 key) {
        // Escape always closes this screen, even when method_25421 returns false, whereas
        // Minecraft's screen closes only when it returns true.
        if (key.comp_4795() == 256) { method_25419(); return true; }
        // Other keys go only to the focused element, whereas Minecraft's screen also moves focus
        // with Tab and the arrow keys.
        return focused != null && focused.method_25404(key);
    }
    @Override public boolean charTyped(char character) { return focused != null && focused.charTyped(character); }
}
