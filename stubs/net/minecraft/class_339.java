// Stand-in for Minecraft 1.21.11's ClickableWidget (class_339): a widget's box, label, hover and tooltip, and its clicks.
package net.minecraft;

public abstract class class_339 implements class_364 {
    private final int x, y;
    public int field_22758, field_22759;
    private class_2561 message;
    private boolean hovered;
    protected boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) { this.x = x; this.y = y; field_22758 = width; field_22759 = height; this.message = message; }
    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public boolean method_25367() { return hovered; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }
    /** Tooltips are not drawn by this stand-in. */
    public void method_47400(class_7919 tooltip) {}
    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float delta);
    public void render(class_332 graphics, int mouseX, int mouseY, float delta) { hovered = isMouseOver(mouseX, mouseY); method_48579(graphics, mouseX, mouseY, delta); }
    @Override public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + field_22758 && my < y + field_22759; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }
    /**
     * Minecraft's widget ignores clicks while it is inactive or invisible, but this stub has no
     * active or visible state, so any left click inside the box reaches onClick.
     */
    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() != 0 || !isMouseOver(click.comp_4798(), click.comp_4799())) return false;
        onClick(click); return true;
    }
    @Override public boolean method_25406(class_11909 click) { if (click.method_74245() != 0) return false; method_25357(click); return true; }
    @Override public boolean method_25403(class_11909 click, double dx, double dy) { if (click.method_74245() != 0) return false; onDrag(click); return true; }
    protected void onClick(class_11909 click) {}
    protected void onDrag(class_11909 click) {}
    public void method_25357(class_11909 click) {}
}
