// Stand-in for Minecraft 1.21.11's TextRenderer (class_327): a plain fixed-width font, 6 px a character.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int ADVANCE = 6;
    public final int field_2000 = 9;
    public int method_1727(String text) { return text.length() * ADVANCE; }
    public String method_27523(String text, int width) { return text.substring(0, Math.clamp(width / ADVANCE, 0, text.length())); }
    /** Word-wraps the text to lines no wider than width. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>(); StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && method_1727(line + " " + word) > width) { lines.add(new class_5481(line.toString())); line.setLength(0); }
            line.append(line.isEmpty() ? "" : " ").append(word);
        }
        lines.add(new class_5481(line.toString()));
        return lines;
    }
}
