// Stand-in for Minecraft 1.21.11's ButtonWidget (class_4185): runs its press action when clicked and draws a face with its label.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    public static final class_7841 field_40754 = Supplier::get;
    private final class_4241 onPress;

    /**
     * The narration argument is dropped, whereas Minecraft's button keeps it to build its narrated
     * message.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) { super(x, y, width, height, message); this.onPress = onPress; }
    @Override protected void onClick(class_11909 click) { onPress.onPress(this); }
    @Override protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) { method_75752(graphics, mouseX, mouseY, delta); }
    protected void method_75752(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, method_25367() ? 0xFF6A6A6A : 0xFF4A4A4A);
        graphics.method_25300(graphics.font, method_25369().getString(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, 0xFFFFFFFF);
    }

    public interface class_4241 { void onPress(class_4185 button); }
    public interface class_7841 { class_2561 narrate(Supplier<class_2561> message); }
}
