/*
 * Edits one aura definition in place. The constructor seeds the fields either from a source
 * definition or from built-in defaults. method_25426 lays out a fixed grid of buttons and sliders
 * whose actions change those fields, and method_25394 draws the panel plus a live preview built
 * from draft() every frame. Most button actions change state and then call method_25426 again,
 * which recreates every control so its label matches the new values. Saving packs the fields into
 * an AuraDefinition through draft() and hands it to AnimePlusClient.saveCustomAura. Drawing and
 * all mouse input share one ModGuiScale factor, so hit testing lines up with the scaled drawing.
 */
package com.prirenex.animeplus.client.ui;

import com.prirenex.animeplus.client.AnimePlusClient;
import com.prirenex.animeplus.core.AuraDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.DoubleConsumer;
import java.util.function.UnaryOperator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Compact aura designer with up to six layers and a live preview. */
@Environment(EnvType.CLIENT)
public final class AuraEditorScreen extends class_437 {
    /**
     * Colour cycle for the Primary and Accent buttons, written as 0xRRGGBB without alpha;
     * nextColor steps through it in order and wraps after the sixteenth entry.
     */
    private static final int[] PALETTE = {
        0xF24848, 0xF28A36, 0xF2CF39, 0x82CF45, 0x30BD72, 0x35C9AD,
        0x35A9E8, 0x586FF2, 0x9158E8, 0xD351DB, 0xE86EAA, 0xF0D7B2,
        0xE9F1FA, 0x91A6B9, 0x515B72, 0x171D2A
    };

    private final class_437 parent;
    private final String auraId;
    private String auraName;
    private int primary;
    private int secondary;
    /**
     * Index into layers of the layer that the sliders and layer buttons edit; selected() clamps it
     * before use.
     */
    private int layerIndex;
    /**
     * Panel bounds, computed in method_25426 from the current width and height and reused by
     * method_25394.
     */
    private int px, py, pw, ph;
    private double scale;
    private AuraDefinition.Intro intro;
    private final List<AuraDefinition.Layer> layers = new ArrayList<>();
    private final AuraPreview preview = new AuraPreview();
    /**
     * Set by a failed save and never cleared in this class; while it is true, method_25394 shows
     * the warning line.
     */
    private boolean saveFailed;

    public AuraEditorScreen(class_437 parent, AuraDefinition source, boolean duplicate) {
        super(class_2561.method_43470("Aura Workshop"));
        this.parent = parent;
        // A new aura gets a fresh id, default colours and three starter layers.
        if (source == null) {
            this.auraId = newId();
            this.auraName = "My Custom Aura";
            this.primary = 0x43C8ED;
            this.secondary = 0xB454EA;
            this.scale = 1.0;
            this.intro = AuraDefinition.Intro.CONVERGE;
            layers.add(new AuraDefinition.Layer(AuraDefinition.Shape.FIELD, .85, 2.2, .5, .62, 1, false, 0));
            layers.add(new AuraDefinition.Layer(AuraDefinition.Shape.FLAMES, .72, 2.25, 1, .72, 16, true, .7));
            layers.add(new AuraDefinition.Layer(AuraDefinition.Shape.RING, 1.35, .025, .65, .55, 2, false, 1.4));
        } else {
            // Duplicating keeps every value of the source but gives a new id and a " Copy" name,
            // so saving does not overwrite the original.
            this.auraId = duplicate ? newId() : source.id();
            this.auraName = duplicate ? source.name() + " Copy" : source.name();
            this.primary = source.primary();
            this.secondary = source.secondary();
            this.scale = source.scale();
            this.intro = source.intro();
            layers.addAll(source.layers());
        }
        // Caps the list at six layers, the same limit the add button keeps; a longer source list
        // loses its extra layers.
        if (layers.size() > 6) layers.subList(6, layers.size()).clear();
    }

    /**
     * Random UUID with its hyphens removed, giving custom_ followed by 32 hex digits.
     */
    private static String newId() { return "custom_" + UUID.randomUUID().toString().replace("-", ""); }
    /**
     * Math.clamp rejects a minimum above the maximum, so this needs at least one layer;
     * method_25426 adds one before any control calls it.
     */
    private AuraDefinition.Layer selected() { return layers.get(Math.clamp(layerIndex, 0, layers.size() - 1)); }
    private AuraDefinition draft() {
        // Null or blank names become Untitled Aura. Category, charge 1.2, loop 10.0, pose CALM and
        // sound hum are fixed here whatever the source held. List.copyOf snapshots the layers, so
        // later edits do not reach the returned definition.
        String name = auraName == null || auraName.isBlank() ? "Untitled Aura" : auraName.strip();
        return new AuraDefinition(auraId, name, "Custom Auras", primary, secondary, 1.2, 10.0, scale, intro,
            AuraDefinition.Pose.CALM, "hum", List.copyOf(layers));
    }

    @Override
    protected void method_25426() {
        ModGuiScale.useTargetResolution(this, field_22787);
        method_37067();
        // The panel is at most 650 by 420 and centred; for example, a width of 700 gives pw 650
        // and px 25.
        pw = Math.min(field_22789 - 24, 650); ph = Math.min(field_22790 - 20, 420);
        px = (field_22789 - pw) / 2; py = (field_22790 - ph) / 2;
        // Guarantees a layer before selected() is called by the controls below.
        if (layers.isEmpty()) {
            layers.add(new AuraDefinition.Layer(AuraDefinition.Shape.RING, 1, .025, .5, .7, 2, false, 0));
        }
        // The left column takes 62% of the inner width; with pw 650 and px 25 this gives leftX 39,
        // leftW 379, rightX 430 and rightW 231. method_25394 repeats this same arithmetic, so both
        // places must change together.
        int leftX = px + 14, leftW = (int) ((pw - 38) * .62), rightX = leftX + leftW + 12, rightW = px + pw - 14 - rightX;
        class_342 name = new class_342(field_22793, leftX + 1, py + 44, leftW - 2, 18, class_2561.method_43470("Aura name"));
        // Text is limited to 32 characters and starts from auraName, so a rebuild keeps what was
        // typed.
        name.method_1858(false); name.method_1868(AuraUi.TEXT); name.method_1880(32); name.method_1852(auraName);
        // Each edit writes straight into auraName, which is why rebuilding the controls does not
        // lose the name.
        name.method_47404(class_2561.method_43470("Name your aura")); name.method_1863(v -> auraName = v); method_37063(name);

        int half = (leftW - 4) / 2;
        // A colour press advances through PALETTE and rebuilds the controls; a colour not in
        // PALETTE, such as the default 0x43C8ED, jumps to PALETTE[1].
        button(leftX, py + 65, half, 18, "Primary", () -> { primary = nextColor(primary); method_25426(); }, false);
        button(leftX + half + 4, py + 65, leftW - half - 4, 18, "Accent", () -> { secondary = nextColor(secondary); method_25426(); }, false);
        // Cycles the selected layer with wrap-around, so 3 / 3 goes back to 1 / 3; the rebuilt
        // sliders then read their starting values from the new selection.
        button(leftX, py + 86, half, 18, "Layer " + (layerIndex + 1) + " / " + layers.size(), () -> { layerIndex = (layerIndex + 1) % layers.size(); method_25426(); }, false);
        button(leftX + half + 4, py + 86, leftW - half - 4, 18, "Effect: " + selected().shape().name(), () -> { cycleShape(); method_25426(); }, false);
        button(leftX, py + 107, half, 18, "Color: " + (selected().accent() ? "Accent" : "Primary"), () -> { replace(selected().withAccent(!selected().accent())); method_25426(); }, false);
        // Steps to the next Intro constant in declaration order, wrapping to the first.
        button(leftX + half + 4, py + 107, leftW - half - 4, 18, "Intro: " + intro.name(), () -> { intro = AuraDefinition.Intro.values()[(intro.ordinal() + 1) % AuraDefinition.Intro.values().length]; method_25426(); }, false);
        // The new layer copies the selected one with its colour choice flipped and becomes the
        // selection. The lambda checks the six-layer limit itself, because the final flag only
        // changes the button's colours.
        button(leftX, py + 128, half, 18, "＋ Add layer", () -> {
            if (layers.size() < 6) { AuraDefinition.Layer l = selected(); layers.add(new AuraDefinition.Layer(l.shape(), l.radius(), l.height(), l.speed(), l.opacity(), l.count(), !l.accent(), l.phase())); layerIndex = layers.size() - 1; method_25426(); }
        }, layers.size() < 6);
        // After a removal the index is pulled back into range; removing layer 3 of 3 leaves two
        // layers and selects layer 2. The last remaining layer cannot be removed.
        button(leftX + half + 4, py + 128, leftW - half - 4, 18, "− Remove layer", () -> { if (layers.size() > 1) { layers.remove(layerIndex); layerIndex = Math.min(layerIndex, layers.size() - 1); method_25426(); } }, layers.size() > 1);

        int sliderW = (leftW - 5) / 2;
        // Size edits the whole aura's scale. The other sliders edit only the selected layer
        // through edit(), rebuilding it as a new Layer with one component changed.
        slider(leftX, py + 151, sliderW, "Size", .4, 2.5, scale, value -> scale = value);
        slider(leftX + sliderW + 5, py + 151, leftW - sliderW - 5, "Radius", .2, 3.5, selected().radius(), value -> edit(l -> new AuraDefinition.Layer(l.shape(), value, l.height(), l.speed(), l.opacity(), l.count(), l.accent(), l.phase())));
        slider(leftX, py + 170, sliderW, "Height", 0, 5, selected().height(), value -> edit(l -> new AuraDefinition.Layer(l.shape(), l.radius(), value, l.speed(), l.opacity(), l.count(), l.accent(), l.phase())));
        slider(leftX + sliderW + 5, py + 170, leftW - sliderW - 5, "Speed", -4, 4, selected().speed(), value -> edit(l -> new AuraDefinition.Layer(l.shape(), l.radius(), l.height(), value, l.opacity(), l.count(), l.accent(), l.phase())));
        slider(leftX, py + 189, sliderW, "Opacity", .1, 1, selected().opacity(), value -> edit(l -> new AuraDefinition.Layer(l.shape(), l.radius(), l.height(), l.speed(), value, l.count(), l.accent(), l.phase())));
        // Density is continuous on the slider but stored as a rounded layer count; for example,
        // 12.6 becomes 13.
        slider(leftX + sliderW + 5, py + 189, leftW - sliderW - 5, "Density", 1, 64, selected().count(), value -> edit(l -> new AuraDefinition.Layer(l.shape(), l.radius(), l.height(), l.speed(), l.opacity(), (int) Math.round(value), l.accent(), l.phase())));

        // Returns to parent without saving, so unsaved edits are dropped along with this screen.
        button(rightX, py + ph - 34, rightW / 2 - 3, 22, "Cancel", () -> field_22787.method_1507(parent), false);
        button(rightX + rightW / 2 + 3, py + ph - 34, rightW / 2 - 3, 22, "Save aura", this::save, false);
    }

    /**
     * Linear search for c in PALETTE. No match leaves i at 0, so the result is PALETTE[1], and the
     * last entry wraps to the first.
     */
    private int nextColor(int c) { int i = 0; for (int j=0;j<PALETTE.length;j++) if (PALETTE[j] == c) { i = j; break; } return PALETTE[(i + 1) % PALETTE.length]; }
    /**
     * Cycles the selected layer's shape through the Shape constants in order, wrapping at the end.
     */
    private void cycleShape() { AuraDefinition.Shape[] all = AuraDefinition.Shape.values(); replace(selected().withShape(all[(selected().shape().ordinal() + 1) % all.length])); }
    /**
     * Writes at layerIndex without clamping, unlike selected(); every control that changes
     * layerIndex leaves it inside 0..size-1.
     */
    private void replace(AuraDefinition.Layer layer) { layers.set(layerIndex, layer); }
    private void edit(UnaryOperator<AuraDefinition.Layer> fn) { replace(fn.apply(selected())); }
    private void save() {
        // A blank name blocks saving, even though draft() would substitute Untitled Aura.
        if (auraName == null || auraName.isBlank()) { saveFailed = true; return; }
        // A false return from saveCustomAura keeps the editor open with the warning shown.
        if (!AnimePlusClient.saveCustomAura(draft())) { saveFailed = true; return; }
        // When the editor was opened from an AuraScreen, that screen is told to show the saved
        // aura before it is returned to.
        if (parent instanceof AuraScreen library) library.showAura(auraId);
        field_22787.method_1507(parent);
    }

    /**
     * Builds a slider over [min, max]. The start position is (current - min) / (max - min); for
     * example, Radius 1.85 in .2..3.5 gives 0.5. The stored position is mapped back the same way
     * for both the label and the applied value.
     */
    private void slider(int x, int y, int w, String label, double min, double max, double current, DoubleConsumer apply) {
        // The initializer block calls method_25346 at once, so the label is filled in instead of
        // staying the empty text passed here.
        method_37063(new class_357(x, y, w, 18, class_2561.method_43473(), (current - min) / (max - min)) {
            { method_25346(); }
            // The label shows the mapped value with one decimal using Locale.ROOT, so the decimal
            // separator is always a dot.
            protected void method_25346() { method_25355(class_2561.method_43470(label + ": " + String.format(Locale.ROOT, "%.1f", min + field_22753 * (max - min)))); }
            // Pushes the mapped value through apply, which for the layer sliders replaces the
            // selected layer.
            protected void method_25344() { apply.accept(min + field_22753 * (max - min)); }
            public void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
                AuraUi.round(graphics, method_46426(), method_46427(), field_22758, field_22759, 6, 0xFF294F5D, 0xFF19333E);
                // Draws a track strip along the bottom, then the part filled by the position;
                // Math.max keeps at least 2 pixels visible at position 0.
                AuraUi.round(graphics, method_46426() + 2, method_46427() + field_22759 - 5, field_22758 - 4, 3, 1, 0xFF102630, 0xFF102630);
                AuraUi.round(graphics, method_46426() + 2, method_46427() + field_22759 - 5, Math.max(2, (int) ((field_22758 - 4) * field_22753)), 3, 1, 0xFF48D9EC, 0xFF2E9CCB);
                // Passes the label with a width of w-8 to method_27523 and centres it
                // horizontally.
                graphics.method_25300(AuraEditorScreen.this.field_22793, AuraEditorScreen.this.field_22793.method_27523(method_25369().getString(), field_22758 - 8), method_46426() + field_22758 / 2, method_46427() + 6, AuraUi.TEXT);
            }
        });
    }

    private void button(int x, int y, int w, int h, String label, Runnable action, boolean active) { method_37063(new EditorButton(x, y, w, h, label, action, active)); }

    @Environment(EnvType.CLIENT)
    private final class EditorButton extends class_4185 {
        /**
         * Used only to pick the fill and edge colours in method_75752; it does not gate the click
         * action.
         */
        private final boolean active;
        EditorButton(int x, int y, int w, int h, String label, Runnable action, boolean active) { super(x, y, w, h, class_2561.method_43470(label), b -> action.run(), field_40754); this.active = active; }
        protected void method_75752(class_332 graphics, int mouseX, int mouseY, float delta) {
            int fill = active ? 0xFF326678 : 0xFF294C58, edge = active ? 0xFF1E4A58 : 0xFF1B3540;
            // Hovered buttons use a fixed highlight whatever the active flag says.
            AuraUi.round(graphics, method_46426(), method_46427(), field_22758, field_22759, 6, method_25367() ? 0xFF4EC9D8 : fill, method_25367() ? 0xFF287C91 : edge);
            class_327 font = AuraEditorScreen.this.field_22793;
            // Centres the text vertically using the font's field_2000.
            graphics.method_25300(font, font.method_27523(method_25369().getString(), field_22758 - 8), method_46426() + field_22758 / 2, method_46427() + (field_22759 - font.field_2000) / 2, AuraUi.TEXT);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Everything below is drawn under a uniform ModGuiScale factor and popped at the end; the
        // mouse coordinates passed to super are divided by the same factor.
        float guiScale = (float) ModGuiScale.factor(field_22787); graphics.method_51448().pushMatrix(); graphics.method_51448().scale(guiScale, guiScale);
        graphics.method_25296(0, 0, field_22789, field_22790, 0x55040810, 0xB0020C13);
        AuraUi.panel(graphics, px, py, pw, ph, 0xFF1C3B47, 0xFF10252E, 0xFF426874);
        graphics.method_51433(field_22793, "AURA WORKSHOP", px + 15, py + 14, AuraUi.TEXT, false);
        graphics.method_51433(field_22793, "Design a custom aura · up to six layers", px + 15, py + 31, AuraUi.MUTED, false);

        int leftX = px + 14, leftW = (int) ((pw - 38) * .62), rightX = leftX + leftW + 12, rightW = px + pw - 14 - rightX;
        int half = (leftW - 4) / 2;
        AuraUi.round(graphics, leftX, py + 44, leftW, 18, 5, 0xFF102833, 0xFF102833);
        // The preview panel is tinted 12% toward the primary colour.
        AuraUi.panel(graphics, rightX, py + 44, rightW, ph - 78, AuraUi.mix(0xFF173642, primary, .12), 0xFF102833, 0xFF345562);
        graphics.method_25300(field_22793, "LIVE PREVIEW", rightX + rightW / 2, py + 52, AuraUi.MUTED);
        // A fresh draft is built every frame, so the preview follows edits with no extra update
        // step; its height is at least 35.
        preview.render(graphics, draft(), rightX + 4, py + 70, rightW - 8, Math.max(35, ph - 128), AnimePlusClient.CONFIG);
        super.method_25394(graphics, (int) (mouseX / guiScale), (int) (mouseY / guiScale), delta);
        // Color swatches next to the Primary and Accent buttons
        graphics.method_25294(leftX + half - 21, py + 68, leftX + half - 7, py + 80, primary);
        // Both swatches are drawn after super, so they sit over the right end of their buttons.
        graphics.method_25294(leftX + leftW - 21, py + 68, leftX + leftW - 7, py + 80, secondary);
        // Shown after any failed save until the screen is left.
        if (saveFailed) graphics.method_25300(field_22793, "Choose a name and check config storage", px + pw / 2, py + ph - 57, 0xFFFFA0A0);
        graphics.method_51448().popMatrix();
    }

    @Override public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {}
    /**
     * Mouse events are mapped back through the same factor used for drawing, so clicks land on the
     * scaled widgets.
     */
    @Override public boolean method_25402(class_11909 event, boolean doubleClick) { return super.method_25402(ModGuiScale.toScreen(event, ModGuiScale.factor(field_22787)), doubleClick); }
    @Override public boolean method_25406(class_11909 event) { return super.method_25406(ModGuiScale.toScreen(event, ModGuiScale.factor(field_22787))); }
    /**
     * Drag deltas are divided as well, which keeps slider movement in step with the scaled
     * drawing.
     */
    @Override public boolean method_25403(class_11909 event, double xDelta, double yDelta) { double s = ModGuiScale.factor(field_22787); return super.method_25403(ModGuiScale.toScreen(event, s), xDelta/s, yDelta/s); }
    @Override public void method_16014(double mouseX, double mouseY) { double s = ModGuiScale.factor(field_22787); super.method_16014(mouseX/s, mouseY/s); }
    @Override public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) { double s = ModGuiScale.factor(field_22787); return super.method_25401(mouseX/s, mouseY/s, scrollX, scrollY); }
    /**
     * Goes back to parent without saving, the same as Cancel.
     */
    @Override public void method_25419() { field_22787.method_1507(parent); }
    @Override public boolean method_25421() { return false; }
}
