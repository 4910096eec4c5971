// Stand-in for Minecraft 1.21.11's SliderWidget (class_357): takes its 0..1 value from the pointer's x while pressed or dragged.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) { super(x, y, width, height, message); field_22753 = value; }
    protected abstract void method_25346();
    protected abstract void method_25344();
    @Override protected void onClick(class_11909 click) { setValueFromMouse(click.comp_4798()); }
    @Override protected void onDrag(class_11909 click) { setValueFromMouse(click.comp_4798()); }
    private void setValueFromMouse(double mouseX) {
        double old = field_22753;
        field_22753 = Math.clamp((mouseX - (method_46426() + 4)) / (field_22758 - 8), 0, 1);
        if (old != field_22753) method_25344();
        method_25346();
    }
    /**
     * Draws only a flat box and its label, whereas Minecraft's slider also draws a handle at the
     * current value.
     */
    @Override protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFF3A3A3A);
        graphics.method_25300(graphics.font, method_25369().getString(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, 0xFFFFFFFF);
    }
}
