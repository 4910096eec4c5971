// Stand-in for Minecraft 1.21.11's TextFieldWidget (class_342): a one-line text box that takes typed characters while focused.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32, color = 0xFFE0E0E0;
    private boolean drawsBackground = true;
    private class_2561 placeholder;
    private Consumer<String> listener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) { super(x, y, width, height, message); this.font = font; }
    public void method_1858(boolean drawsBackground) { this.drawsBackground = drawsBackground; }
    public void method_1868(int color) { this.color = color; }
    public void method_1880(int maxLength) { this.maxLength = maxLength; if (text.length() > maxLength) method_1852(text); }
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }
    public void method_1863(Consumer<String> listener) { this.listener = listener; }
    public void method_1852(String value) { text = value.length() > maxLength ? value.substring(0, maxLength) : value; if (listener != null) listener.accept(text); }
    public String method_1882() { return text; }
    /**
     * Text always grows at the end, since this stub keeps no cursor or selection, unlike
     * Minecraft's field.
     */
    @Override public boolean charTyped(char character) { if (!focused || character < 32 || text.length() >= maxLength) return focused; method_1852(text + character); return true; }
    @Override public boolean method_25404(class_11908 key) {
        // Only backspace (GLFW 259) is handled here, whereas Minecraft's field also takes delete,
        // arrows, Home, End and clipboard keys.
        if (!focused || key.comp_4795() != 259) return false;
        if (!text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
        return true;
    }
    @Override protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        if (drawsBackground) graphics.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        boolean empty = text.isEmpty() && placeholder != null;
        String shown = font.method_27523((empty ? placeholder.getString() : text) + (focused ? "_" : ""), field_22758 - 8);
        graphics.method_51433(font, shown, x + 4, y + (field_22759 - 8) / 2, empty ? 0xFF808080 : color, false);
    }
}
