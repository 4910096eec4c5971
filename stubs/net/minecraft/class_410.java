// Stand-in for Minecraft 1.21.11's ConfirmScreen (class_410): a question with Yes and No buttons that answer the callback.
package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

public class class_410 extends class_437 {
    private final BooleanConsumer callback;
    private final class_2561 message;

    public class_410(BooleanConsumer callback, class_2561 title, class_2561 message) { super(title); this.callback = callback; this.message = message; }
    /** Yes at (width / 2 - 155, height / 6 + 96), No 160 px to its right, each 150 by 20. */
    @Override protected void method_25426() {
        method_37063(new class_4185(field_22789 / 2 - 155, field_22790 / 6 + 96, 150, 20, class_2561.method_43470("Yes"), button -> callback.accept(true), class_4185.field_40754));
        method_37063(new class_4185(field_22789 / 2 + 5, field_22790 / 6 + 96, 150, 20, class_2561.method_43470("No"), button -> callback.accept(false), class_4185.field_40754));
    }
    @Override public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25300(field_22793, field_22785.getString(), field_22789 / 2, 70, 0xFFFFFFFF);
        graphics.method_25300(field_22793, message.getString(), field_22789 / 2, 90, 0xFFFFFFFF);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }
    @Override public boolean method_25404(class_11908 key) {
        if (key.comp_4795() == 256) { callback.accept(false); return true; }
        return super.method_25404(key);
    }
}
