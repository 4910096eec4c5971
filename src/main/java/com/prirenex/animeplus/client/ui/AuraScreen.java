/*
 * Builds and draws a tabbed screen for browsing, equipping and creating auras and for editing the
 * shared AnimePlusClient.CONFIG. method_25426 rebuilds every widget from the screen's fields (tab,
 * query, category, scroll, focused), and almost every button changes a field and then calls it
 * again. The library tab filters the registry into a scrollable card grid through refreshCards,
 * which can rebuild just the grid and dropdown without touching the other widgets. The settings
 * tabs lay out toggles and sliders in two columns, and each of them writes a config field and
 * calls persist. All drawing and input run in the mod's own GUI scale, so each mouse handler
 * divides its coordinates by ModGuiScale.factor before passing them on.
 */
package com.prirenex.animeplus.client.ui;

import com.prirenex.animeplus.client.AnimePlusClient;
import com.prirenex.animeplus.core.AuraConfig;
import com.prirenex.animeplus.core.AuraDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.DoubleConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_3675;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

/**
 * All state lives in plain fields that method_25426 and refreshCards read each time they rebuild,
 * so changing a field has no visible effect until one of them runs.
 */
@Environment(EnvType.CLIENT)
public final class AuraScreen extends class_437 {
    /**
     * The screen that method_25419 returns to after saving.
     */
    private final class_437 parent;
    /**
     * The same object the rest of the client reads, so toggles and sliders take effect at once;
     * persist only writes it out.
     */
    private final AuraConfig config = AnimePlusClient.CONFIG;
    /**
     * Owned by this screen: told selected() when a card is clicked and closed in method_25432.
     */
    private final AuraPreview preview = new AuraPreview();
    /**
     * Widgets that refreshCards rebuilds on its own: grid cards, favourite stars, the random card
     * and open dropdown options; each rebuild removes them with method_37066 first, so repeated
     * refreshes do not stack duplicates.
     */
    private final List<class_339> cards = new ArrayList<>();
    /**
     * 0 is the library, 5 the keybinds and 1 to 4 and 6 the settings pages, matching the dispatch
     * in method_25426 and the switch in settings.
     */
    private int tab;
    /**
     * scroll counts grid rows, categoryScroll is the index of the first visible dropdown option,
     * and px, py, pw, ph are the panel rectangle in scaled coordinates.
     */
    private int scroll; private int categoryScroll; private int px; private int py; private int pw; private int ph;
    /**
     * leftW is the grid column width, columns is 2 or 3, rows is how many card rows fit, and gridY
     * is the top of the grid.
     */
    private int leftW; private int columns; private int rows; private int gridY;
    /**
     * "All series" is the category value meaning no filter; focused is the id shown in the side
     * panel, starting at the equipped aura.
     */
    private String query = ""; private String category = "All series"; private String focused;
    /**
     * binding is non-null while a keybind waits for its key; saveFailed shows an error line until
     * the next successful save.
     */
    private boolean favoritesOnly; private boolean saveFailed; private boolean categoryOpen; private class_304 binding;
    /**
     * Last result of refreshCards; renderLibrary reads it for the empty message, scrollbar and
     * count.
     */
    private List<AuraDefinition> filtered = List.of();

    public AuraScreen(class_437 parent) {
        super(class_2561.method_43470("AnimePlus+"));
        this.parent = parent;
        this.focused = config.selectedAura;
    }

    /**
     * Clears the search, category and saved filters so the given aura is not hidden by them, then
     * rebuilds; scroll goes back to the top, so the card may still be off-screen.
     */
    void showAura(String id) { focused = id; query = ""; category = "All series"; favoritesOnly = false; scroll = 0; method_25426(); }

    /**
     * Example: a scaled 480x300 window gives pw 456, ph 280, px 12, py 10, leftW
     * (int)(420*0.64)=268, so 2 columns, and rows (280-141)/38=3.
     */
    @Override protected void method_25426() {
        // Runs before the size fields are read below, so the whole layout is computed at the mod's
        // scale.
        ModGuiScale.useTargetResolution(this, field_22787);
        method_37067();
        // Only the references are dropped here; refreshCards fills the list again for the library
        // tab.
        cards.clear();
        pw = Math.min(field_22789 - 24, 650); ph = Math.min(field_22790 - 20, 420);
        px = (field_22789 - pw) / 2; py = (field_22790 - ph) / 2;
        leftW = (int) ((pw - 36) * .64); columns = leftW > 340 ? 3 : 2; gridY = py + 111;
        rows = Math.max(1, (ph - 141) / 38);
        // The close chip and the Done chip both go through method_25419, so leaving always saves
        // first.
        chip(px + pw - 30, py + 10, 20, 20, "×", this::method_25419, false);
        // A badge only: its action does nothing.
        chip(px + pw - 132, py + 12, 58, 15, AnimePlusClient.REGISTRY.size() + " AURAS", () -> {}, false);
        gear(px + pw - 56, py + 10);
        String[] names = {"Auras", "General", "Visuals", "Audio", "Access", "Keybinds", "Nearby"};
        // Seven tabs share the row: pw 456 gives (456-24)/7=61 per tab, each chip 57 wide with a
        // 4-pixel gap.
        int tw = (pw - 24) / names.length;
        // selected copies i so each lambda keeps its own tab index; switching tabs also drops a
        // pending keybind and closes the dropdown before rebuilding.
        for (int i = 0; i < names.length; i++) { int selected = i; chip(px + 12 + i * tw, py + 45, tw - 4, 18, names[i], () -> { tab = selected; binding = null; categoryOpen = false; method_25426(); }, i == tab); }
        chip(px + pw - 78, py + ph - 27, 66, 18, "Done", this::method_25419, false);
        // Only the library has the on/off chip in the bottom left; tab 5 gets the keybind list and
        // every other tab the settings grid.
        if (tab == 0) { chip(px + 12, py + ph - 27, 100, 18, config.enabled ? "Aura: ON" : "Aura: OFF", () -> { config.enabled = !config.enabled; persist(); method_25426(); }, config.enabled); library(); }
        else if (tab == 5) keybinds(); else settings();
    }

    /**
     * Builds the search field, category button and saved filter, then the grid through
     * refreshCards, then the side-panel actions for the focused aura.
     */
    private void library() {
        AuraDefinition selected = AnimePlusClient.REGISTRY.get(focused);
        class_342 search = new class_342(field_22793, px + 20, py + 74, leftW - 16, 17, class_2561.method_43470("Search auras"));
        search.method_1858(false); search.method_1868(AuraUi.TEXT); search.method_1880(80); search.method_47404(class_2561.method_43470("Search auras or anime..."));
        // Typing calls refreshCards instead of method_25426, so the search field itself is not
        // recreated while the user types.
        search.method_1852(query); search.method_1863(value -> { query = value; scroll = 0; refreshCards(); }); method_37063(search);
        // The dropdown options are widgets held in cards, so opening or closing only needs
        // refreshCards.
        method_37063(new CategoryButton(px + 12, py + 92, leftW - 68, 15, () -> {
            categoryOpen = !categoryOpen;
            List<String> options = categories();
            int selectedIndex = options.indexOf(category);
            // On opening, the list scrolls so the current category sits on the fourth row where
            // possible: 12 options with the selection at 5 gives clamp(2,0,4)=2, while the
            // selection at 9 gives clamp(6,0,4)=4. An unknown category (index -1) clamps to 0.
            categoryScroll = categoryOpen ? Math.clamp(selectedIndex - 3, 0, Math.max(0, options.size() - 8)) : 0;
            refreshCards();
        }));
        // Toggling the saved filter closes the dropdown and resets scroll, since the filtered list
        // changes length.
        chip(px + 12 + leftW - 64, py + 92, 64, 15, favoritesOnly ? "★ Saved" : "☆ Saved", () -> { favoritesOnly = !favoritesOnly; categoryOpen = false; scroll = 0; method_25426(); }, favoritesOnly);
        refreshCards();
        // The side panel takes the width to the right of the grid, less the margins.
        int sx = px + leftW + 24; int sw = pw - leftW - 36;
        // An aura only counts as equipped when random mode is off; the Equip button clears random
        // mode so the choice is actually used.
        boolean equipped = config.selectedAura.equals(focused) && !config.randomMode;
        chip(sx, py + ph - 52, sw, 20, equipped ? "Equipped" : "Equip aura", () -> { config.selectedAura = focused; config.randomMode = false; persist(); method_25426(); }, true);
        int actionsY = py + ph - 110;
        // Only ids with the custom_ prefix get Edit, Copy and Delete; all others get a single
        // Create button.
        if (focused.startsWith("custom_")) {
            // Delete takes the leftover width so the row fills sw exactly: sw 152 gives bw 48 and
            // Delete 152-104=48.
            int bw = (sw - 8) / 3;
            // Edit and Copy both open AuraEditorScreen with this screen as parent and the focused
            // aura; they differ only in the final flag, false for Edit and true for Copy.
            chip(sx, actionsY, bw, 18, "Edit", () -> field_22787.method_1507(new AuraEditorScreen(this, selected, false)), false);
            chip(sx + bw + 4, actionsY, bw, 18, "Copy", () -> field_22787.method_1507(new AuraEditorScreen(this, selected, true)), false);
            chip(sx + 2 * (bw + 4), actionsY, sw - 2 * (bw + 4), 18, "Delete", () -> confirmDelete(focused), false);
        } else chip(sx, actionsY, sw, 18, "＋ Create Aura", () -> field_22787.method_1507(new AuraEditorScreen(this, null, false)), false);
    }

    /**
     * The dialog replaces this screen; either answer comes back here through method_1507(this).
     */
    private void confirmDelete(String id) {
        field_22787.method_1507(new class_410(confirmed -> {
            // Focus moves to "menacing" because the deleted id would no longer resolve in the
            // registry; saveFailed reports whether the delete succeeded.
            if (confirmed) { saveFailed = !AnimePlusClient.deleteCustomAura(id); focused = "menacing"; }
            field_22787.method_1507(this);
        }, class_2561.method_43470("Delete custom aura?"), class_2561.method_43470("This removes it from your library and favorites.")));
    }

    /**
     * Rebuilds only the grid and dropdown widgets: it filters the registry, clamps scroll, places
     * one page of cards and, if open, adds the dropdown options.
     */
    private void refreshCards() {
        cards.forEach(this::method_37066); cards.clear();
        // Root-locale lowercasing keeps matching independent of the system language; an empty
        // query matches every aura, since contains("") is true.
        String needle = query.toLowerCase(Locale.ROOT);
        // The search text is matched against the name and category joined by a space, so one query
        // can hit either field.
        filtered = AnimePlusClient.REGISTRY.all().stream()
            .filter(aura -> (aura.name() + " " + aura.category()).toLowerCase(Locale.ROOT).contains(needle))
            .filter(aura -> category.equals("All series") || category.equals(aura.category()))
            .filter(aura -> !favoritesOnly || config.favorites.contains(aura.id())).toList();
        // Example: 7 matches in 2 columns gives itemCount 8 and totalRows 4; with 3 visible rows
        // scroll can be 0 or 1.
        int page = rows * columns; int itemCount = filtered.size() + 1; int totalRows = (itemCount + columns - 1) / columns;
        // Scroll from the wheel or Page keys may overshoot, and it is only ever corrected here.
        scroll = Math.clamp(scroll, 0, Math.max(0, totalRows - rows));
        // Five-pixel gaps between columns: leftW 268 in 2 columns gives cards (268-5)/2=131 wide.
        int cw = (leftW - 5 * (columns - 1)) / columns;
        // Visits at most one page of slots, starting at the first slot of the scrolled row, and
        // stops early at the end of the list.
        for (int i = 0; i < page && scroll * columns + i < itemCount; i++) {
            // Slot i goes to column i%columns and row i/columns on a 38-pixel pitch, leaving 4
            // pixels between 34-pixel cards.
            int index = scroll * columns + i; int x = px + 12 + (i % columns) * (cw + 5); int y = gridY + (i / columns) * 38;
            // the first grid slot is always the random-aura card
            if (index == 0) cards.add(method_37063(new RandomCard(x, y, cw, 34, () -> { config.randomMode = !config.randomMode; persist(); refreshCards(); })));
            else {
                // The card index is shifted by one because slot 0 holds the random card.
                AuraDefinition aura = filtered.get(index - 1);
                // A card click runs a full method_25426 so the side panel's Equip and Edit buttons
                // follow the new focus.
                Card card = new Card(x, y, cw, 34, aura, () -> { focused = aura.id(); preview.selected(); method_25426(); });
                cards.add(method_37063(card));
                // remove returns false when the id was absent, and only then is it added, so one
                // click flips the favourite either way.
                Chip star = new Chip(x + cw - 15, y + 2, 13, 13, config.favorites.contains(aura.id()) ? "★" : "☆", () -> { if (!config.favorites.remove(aura.id())) config.favorites.add(aura.id()); persist(); refreshCards(); }, false, true);
                star.method_47400(class_7919.method_47407(class_2561.method_43470("Favorite " + aura.name()))); cards.add(method_37063(star));
            }
        }
        // Options are real widgets so they take clicks; renderCategoryDropdown draws the open list
        // over them after the other widgets.
        if (categoryOpen) {
            List<String> options = categories();
            int visible = Math.min(8, options.size());
            int x = px + 12;
            int y = py + 109;
            int w = leftW - 68;
            // Up to 8 rows, 17 pixels apart, starting at categoryScroll; this geometry must match
            // renderCategoryDropdown and the wheel check in method_25401.
            for (int i = 0; i < visible && categoryScroll + i < options.size(); i++) {
                String option = options.get(categoryScroll + i);
                int optionY = y + i * 17;
                CategoryOption button = new CategoryOption(x, optionY, w, 16, option, option.equals(category), () -> {
                    category = option; categoryOpen = false; categoryScroll = 0; scroll = 0; method_25426();
                });
                cards.add(method_37063(button));
            }
        }
    }

    /**
     * "All series" comes first, then each distinct category in registry order.
     */
    private List<String> categories() {
        List<String> result = new ArrayList<>(); result.add("All series");
        AnimePlusClient.REGISTRY.all().stream().map(AuraDefinition::category).distinct().forEach(result::add);
        return result;
    }

    /**
     * Lays widgets out in two columns; row is a one-element array so both the toggle lambda and
     * slider can advance it, and the call order below becomes the screen order.
     */
    private void settings() {
        int col = (pw - 36) / 2;
        final int[] row = {0};
        BiConsumer<String, Runnable> toggle = (label, action) -> {
            // Example: the fourth widget (i 3) lands in the right column of the second row, at y
            // py+104.
            int i = row[0]++; class_4185 button = chip(px + 12 + (i % 2) * (col + 12), py + 76 + (i / 2) * 28, col, 23, label,
                () -> { action.run(); persist(); method_25426(); }, false);
            // Tooltips are matched by label prefix, since the label also carries the On/Off
            // suffix.
            if (label.startsWith("Shader compatibility")) button.method_47400(class_7919.method_47407(class_2561.method_43470("Uses world lighting and shader-friendly aura rendering. Bloom and received shadows depend on your shader pack. Aura lighting separately controls nearby block illumination.")));
            if (label.startsWith("Aura lighting")) button.method_47400(class_7919.method_47407(class_2561.method_43470("Lights nearby blocks while your aura is active. Requires LambDynamicLights, with player lighting enabled. Each aura has its own light level.")));
        };
        switch (tab) {
            case 1 -> {
                toggle.accept(on("AnimePlus+", config.enabled), () -> config.enabled = !config.enabled);
                toggle.accept(on("Own aura", config.localAura), () -> config.localAura = !config.localAura);
                // Stored to one decimal: 12.34 becomes 12.3.
                slider(row, col, "Idle delay", 0, 30, config.idleDelay, v -> config.idleDelay = Math.round(v * 10) / 10d, "s");
                toggle.accept(on("Random aura on activation", config.randomMode), () -> config.randomMode = !config.randomMode);
                toggle.accept(on("First-person aura view", config.screenAura), () -> config.screenAura = !config.screenAura);
                toggle.accept(on("Allow aura while moving", config.allowMovement), () -> config.allowMovement = !config.allowMovement);
                toggle.accept(on("Other players", config.otherPlayers), () -> config.otherPlayers = !config.otherPlayers);
                slider(row, col, "Fade duration", .1, 2, config.fadeDuration, v -> config.fadeDuration = v, "s");
            }
            case 2 -> {
                toggle.accept(on("Aura lighting", config.auraLighting), () -> config.auraLighting = !config.auraLighting);
                slider(row, col, "Light strength", 0, 1, config.auraLightStrength, v -> config.auraLightStrength = v, "x");
                toggle.accept(on("Shader compatibility", config.shaderCompatibility), () -> config.shaderCompatibility = !config.shaderCompatibility);
                // Cycles through the Quality values, wrapping from the last to the first.
                toggle.accept("Quality: " + config.quality.name(), () -> { var q = AuraConfig.Quality.values(); config.quality = q[(config.quality.ordinal() + 1) % q.length]; });
                slider(row, col, "Aura intensity", .1, 2, config.intensity, v -> config.intensity = v, "×");
                slider(row, col, "Mote density", 0, 1, config.particleDensity, v -> config.particleDensity = v, "×");
                slider(row, col, "Animation speed", .25, 2, config.animationSpeed, v -> config.animationSpeed = v, "×");
                slider(row, col, "Glow intensity", 0, 2, config.glowIntensity, v -> config.glowIntensity = v, "×");
                slider(row, col, "Render distance", 8, 128, config.renderDistance, v -> config.renderDistance = Math.round(v), " blocks");
            }
            case 3 -> {
                toggle.accept(on("Aura sounds", config.sounds), () -> config.sounds = !config.sounds);
                slider(row, col, "Sound volume", 0, 1, config.soundVolume, v -> config.soundVolume = v, "×");
                toggle.accept(on("Activation sounds", config.activationSounds), () -> config.activationSounds = !config.activationSounds);
                toggle.accept(on("Ambient sounds", config.ambientSounds), () -> config.ambientSounds = !config.ambientSounds);
            }
            case 4 -> {
                toggle.accept(on("Reduce flashes", config.reduceFlashes), () -> config.reduceFlashes = !config.reduceFlashes);
                toggle.accept(on("Reduce obstruction", config.reduceObstruction), () -> config.reduceObstruction = !config.reduceObstruction);
                toggle.accept(on("Disable camera shake", config.disableCameraShake), () -> config.disableCameraShake = !config.disableCameraShake);
                toggle.accept(on("Cosmetic idle stance", config.cosmeticPose), () -> config.cosmeticPose = !config.cosmeticPose);
            }
            case 6 -> {
                toggle.accept(on("Other player auras", config.otherPlayers), () -> config.otherPlayers = !config.otherPlayers);
                // Only IDLE_PLAYERS is labelled "Idle players"; any other value shows "All
                // players".
                String mode = config.remoteMode == AuraConfig.RemoteMode.IDLE_PLAYERS ? "Idle players" : "All players";
                toggle.accept("Mode: " + mode, () -> {
                    config.remoteMode = config.remoteMode == AuraConfig.RemoteMode.ALL_PLAYERS
                        ? AuraConfig.RemoteMode.IDLE_PLAYERS : AuraConfig.RemoteMode.ALL_PLAYERS;
                    // Switching to ALL_PLAYERS also forces other-player auras and the mod itself
                    // on.
                    if (config.remoteMode == AuraConfig.RemoteMode.ALL_PLAYERS) { config.otherPlayers = true; config.enabled = true; }
                });
                toggle.accept(on("Different aura per player", config.remoteVariety), () -> config.remoteVariety = !config.remoteVariety);
                // Cycles the shared aura through non-custom auras only; if the current id is not
                // among them, i ends at the list size and the pick becomes index 1 when there are
                // two or more. Picking one turns per-player variety off.
                toggle.accept("Shared aura: " + AnimePlusClient.REGISTRY.get(config.remoteAura).name(), () -> {
                    List<AuraDefinition> builtins = AnimePlusClient.REGISTRY.all().stream()
                        .filter(aura -> !aura.id().startsWith("custom_")).toList();
                    int i = 0;
                    while (i < builtins.size() && !builtins.get(i).id().equals(config.remoteAura)) i++;
                    config.remoteAura = builtins.get((i + 1) % builtins.size()).id();
                    config.remoteVariety = false;
                });
                // Copies the equipped id and turns variety off, so that aura is the one used for
                // everyone.
                toggle.accept("Use equipped as shared aura", () -> { config.remoteAura = config.selectedAura; config.remoteVariety = false; });
                // These two sliders write the same fields as Render distance and Idle delay on the
                // other tabs.
                slider(row, col, "Remote range", 8, 128, config.renderDistance, v -> config.renderDistance = Math.round(v), " blocks");
                slider(row, col, "Remote idle delay", 0, 30, config.idleDelay, v -> config.idleDelay = Math.round(v * 10) / 10d, "s");
            }
        }
    }

    /**
     * Clicking a row only sets binding; the next key press or mouse click, caught in method_25404
     * or method_25402, is assigned through bind.
     */
    private void keybinds() {
        class_304[] keys = {AnimePlusClient.KEYS.menu, AnimePlusClient.KEYS.activate, AnimePlusClient.KEYS.toggle};
        String[] labels = {"Open aura library", "Manual aura activation", "Toggle auras on / off"};
        for (int i = 0; i < keys.length; i++) {
            class_304 key = keys[i]; int y = py + 76 + i * 32;
            // Each label shows the key's current text, refreshed when bind rebuilds the screen.
            chip(px + 12, y, pw - 24, 25, labels[i] + ":  " + key.method_16007().getString(), () -> binding = key, false);
        }
    }

    private static String on(String label, boolean value) { return label + ": " + (value ? "On" : "Off"); }

    /**
     * The slider holds a 0 to 1 fraction: Fade duration 0.1 to 2 at 1.05 starts at
     * (1.05-0.1)/1.9=0.5, and both the label and update map it back with min+v*(max-min).
     */
    private void slider(int[] row, int col, String label, double min, double max, double current, DoubleConsumer update, String unit) {
        int i = row[0]++;
        method_37063(new class_357(px + 12 + (i % 2) * (col + 12), py + 76 + (i / 2) * 28, col, 23, class_2561.method_43473(), (current - min) / (max - min)) {
            { method_25346(); }
            // Always one decimal, so a rounded value such as render distance 64 shows as "64.0
            // blocks".
            @Override protected void method_25346() { method_25355(class_2561.method_43470(label + ": " + String.format(Locale.ROOT, "%.1f", min + field_22753 * (max - min)) + unit)); }
            @Override protected void method_25344() { update.accept(min + field_22753 * (max - min)); }
            // Saving happens here, once per method_25357 event, while method_25344 only updates
            // the config field.
            @Override public void method_25357(class_11909 event) { super.method_25357(event); persist(); }
            @Override public void method_48579(class_332 g, int mx, int my, float delta) {
                AuraUi.round(g, method_46426(), method_46427(), field_22758, field_22759, 6, 0xFF264B58, 0xFF19323E);
                AuraUi.round(g, method_46426() + 2, method_46427() + field_22759 - 5, field_22758 - 4, 3, 1, 0xFF102630, 0xFF102630);
                // At least 2 pixels wide, so a zero value still shows a sliver of fill.
                int fill = Math.max(2, (int) ((field_22758 - 4) * field_22753));
                AuraUi.round(g, method_46426() + 2, method_46427() + field_22759 - 5, fill, 3, 1, 0xFF48D9EC, 0xFF2E9CCB);
                g.method_25300(AuraScreen.this.field_22793, AuraScreen.this.field_22793.method_27523(method_25369().getString(), field_22758 - 8), method_46426() + field_22758 / 2, method_46427() + 6, AuraUi.TEXT);
            }
        });
    }

    /**
     * A plain button: not a star, not a gear.
     */
    private class_4185 chip(int x, int y, int w, int h, String label, Runnable action, boolean selected) {
        return method_37063(new Chip(x, y, w, h, label, action, selected, false));
    }

    /**
     * Opens the General tab; it is highlighted on any tab other than the library.
     */
    private void gear(int x, int y) {
        Chip button = new Chip(x, y, 20, 20, "", () -> { tab = 1; binding = null; method_25426(); }, tab > 0, false, true);
        button.method_47400(class_7919.method_47407(class_2561.method_43470("Settings")));
        method_37063(button);
    }

    /**
     * Draws an 8x8 cog from filled squares; the last square, in a darker colour, forms the hole.
     */
    private static void drawCog(class_332 g, int x, int y) {
        int c = 0xFFC8E4E8;
        g.method_25294(x + 3, y, x + 5, y + 2, c); g.method_25294(x + 3, y + 6, x + 5, y + 8, c);
        g.method_25294(x, y + 3, x + 2, y + 5, c); g.method_25294(x + 6, y + 3, x + 8, y + 5, c);
        g.method_25294(x + 1, y + 1, x + 3, y + 3, c); g.method_25294(x + 5, y + 1, x + 7, y + 3, c);
        g.method_25294(x + 1, y + 5, x + 3, y + 7, c); g.method_25294(x + 5, y + 5, x + 7, y + 7, c);
        g.method_25294(x + 2, y + 2, x + 6, y + 6, c); g.method_25294(x + 3, y + 3, x + 5, y + 5, 0xFF28515E);
    }

    /**
     * saveFailed reflects only the latest save, so a later success clears the error line.
     */
    private void persist() { saveFailed = !AnimePlusClient.saveConfig(); }

    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // the screen is laid out at the mod's own GUI scale, so drawing and mouse positions are rescaled
        float scale = (float) ModGuiScale.factor(field_22787);
        g.method_51448().pushMatrix(); g.method_51448().scale(scale, scale);
        // Translucent backdrop, then drop shadow, panel and header, so each layer covers the one
        // before.
        g.method_25296(0, 0, field_22789, field_22790, 0x55040810, 0xB0020C13);
        AuraUi.round(g, px - 4, py + 4, pw + 8, ph + 3, 12, 0x44000000, 0x22000000);
        AuraUi.panel(g, px, py, pw, ph, 0xFF1C3B47, 0xFF10252E, 0xFF426874);
        AuraUi.round(g, px + 11, py + 8, 30, 30, 9, 0xFF275260, 0xFF16313E);
        AuraUi.item(g, new class_1799(class_1802.field_23842), px + 14, py + 10, 25);
        g.method_51433(field_22793, "ANIMEPLUS", px + 48, py + 11, AuraUi.TEXT, false);
        g.method_51433(field_22793, "+", px + 49 + field_22793.method_1727("ANIMEPLUS"), py + 11, AuraUi.CYAN, false);
        g.method_51433(field_22793, "Awaken your presence", px + 48, py + 25, AuraUi.MUTED, false);
        g.method_25294(px + 12, py + 39, px + pw - 12, py + 40, 0x504F8995);
        if (tab == 0) renderLibrary(g);
        else {
            String hint = switch (tab) { case 1 -> "Make the moment yours"; case 2 -> "Shape your energy"; case 3 -> "Set the atmosphere"; case 4 -> "Comfort comes first"; case 6 -> "Client-side auras for nearby players"; default -> "Choose your shortcuts"; };
            g.method_51433(field_22793, hint, px + 14, py + 66, AuraUi.MUTED, false);
            String help = tab == 6 ? "Up to 16 nearby players get their own aura." : tab == 1 ? "Movement mode removes the idle wait." : tab == 4 ? "Stances apply while your hands are free." : tab == 5 ? "Select a binding, then press a key." : "Changes save automatically.";
            // On tabs 1 and 6 the help line is drawn only when ph exceeds 231; their four rows of
            // widgets reach py+183 and would otherwise meet it.
            if (py + ph - 43 > py + 188 || (tab != 1 && tab != 6)) g.method_51433(field_22793, field_22793.method_27523(help, pw - 32), px + 14, py + ph - 41, AuraUi.MUTED, false);
        }
        // Widgets draw after the header with the mouse divided by the same scale, so hover tests
        // match.
        super.method_25394(g, (int) (mouseX / scale), (int) (mouseY / scale), delta);
        // Drawn after the widgets so the list covers the grid cards beneath it.
        if (tab == 0 && categoryOpen) renderCategoryDropdown(g, (int) (mouseX / scale), (int) (mouseY / scale));
        // Only one bottom line shows: the binding prompt first, then the save error, then the
        // tagline.
        if (binding != null) { AuraUi.round(g, px + 8, py + ph - 29, pw - 16, 22, 6, 0xFF214653, 0xFF16333E); g.method_25300(field_22793, "Press a key · Esc cancels · Backspace clears", px + pw / 2, py + ph - 22, AuraUi.CYAN); }
        else if (saveFailed) g.method_51433(field_22793, "Could not save; check the game log.", px + 13, py + ph - 20, 0xFFFF8A8A, false);
        else if (tab != 0) g.method_51433(field_22793, "Your aura. Your rules.", px + 14, py + ph - 21, AuraUi.MUTED, false);
        // Balances the push made at the start of this method.
        g.method_51448().popMatrix();
    }

    /**
     * Uses the same position, width and 17-pixel pitch as the options built in refreshCards, so
     * the drawn rows sit over the clickable ones.
     */
    private void renderCategoryDropdown(class_332 g, int mouseX, int mouseY) {
        List<String> options = categories();
        int visible = Math.min(8, options.size());
        int x = px + 12;
        int y = py + 109;
        int w = leftW - 68;
        int h = visible * 17;
        AuraUi.round(g, x - 2, y - 2, w + 4, h + 4, 5, 0xFF426874, 0xFF0D2028);
        AuraUi.round(g, x, y, w, h, 3, 0xFF102833, 0xFF102833);
        for (int i = 0; i < visible && categoryScroll + i < options.size(); i++) {
            String option = options.get(categoryScroll + i); int rowY = y + i * 17;
            boolean selected = option.equals(category);
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= rowY && mouseY < rowY + 16;
            int top = selected ? 0xFF32798A : hovered ? 0xFF315B68 : 0xFF203F4A;
            int bottom = selected ? 0xFF235867 : hovered ? 0xFF254752 : 0xFF18343E;
            AuraUi.round(g, x + 1, rowY, w - 2, 16, 3, top, bottom);
            g.method_51433(field_22793, field_22793.method_27523(option, w - 14), x + 7, rowY + 4, selected ? 0xFF8DEBF4 : AuraUi.TEXT, false);
            if (selected) g.method_25294(x + w - 8, rowY + 6, x + w - 5, rowY + 10, AuraUi.CYAN);
        }
    }

    private void renderLibrary(class_332 g) {
        AuraUi.round(g, px + 12, py + 69, leftW, 20, 6, 0xFF102833, 0xFF112A34);
        // The side panel is at least 80 pixels tall, however short the screen.
        int sx = px + leftW + 24; int sw = pw - leftW - 36; int sh = Math.max(80, ph - 183);
        AuraDefinition selected = AnimePlusClient.REGISTRY.get(focused);
        // The border tint takes 12% of the aura's primary colour.
        AuraUi.panel(g, sx, py + 69, sw, sh, AuraUi.mix(0xFF173642, selected.primary(), .12), 0xFF102833, 0xFF345562);
        int y = py + 77;
        List<class_5481> lines = field_22793.method_1728(class_2561.method_43470(selected.name()), sw - 16);
        // The name wraps to at most two lines.
        for (int i = 0; i < Math.min(2, lines.size()); i++) { g.method_51430(field_22793, lines.get(i), sx + 8, y, AuraUi.TEXT, false); y += 10; }
        g.method_51433(field_22793, field_22793.method_27523(selected.category(), sw - 14), sx + 7, y + 2, 0xFF9BCED9, false); y += 14;
        // The preview fills the space down to 115 pixels above the panel bottom, with 16 pixels as
        // a floor.
        preview.render(g, selected, sx + 2, y, sw - 8, Math.max(16, py + ph - 115 - y), config);
        // On the grid's second row: the random-aura card always covers the first.
        if (filtered.isEmpty()) g.method_51433(field_22793, "No auras found", px + 20, gridY + 48, AuraUi.MUTED, false);
        // The random card takes a grid slot too, so the rows count filtered.size() + 1 items.
        int totalRows = (filtered.size() + columns) / columns;
        if (totalRows > rows) {
            // Example: 3 visible rows of 6 give track 110 and thumb 55; at scroll 2 the offset is
            // 55*2/3=36.
            int track = rows * 38 - 4; int thumb = Math.max(8, track * rows / totalRows);
            int offset = (track - thumb) * scroll / Math.max(1, totalRows - rows);
            AuraUi.round(g, px + leftW + 15, gridY, 2, track, 1, 0xFF17333E, 0xFF17333E);
            AuraUi.round(g, px + leftW + 15, gridY + offset, 2, thumb, 1, 0xFF57B8C7, 0xFF57B8C7);
        }
        String count = filtered.size() + " in collection";
        // The count is hidden on panels 380 pixels wide or less.
        if (pw > 380) g.method_51433(field_22793, count, px + 125, py + ph - 21, AuraUi.MUTED, false);
    }

    /**
     * Left empty: method_25394 draws its own translucent backdrop.
     */
    @Override public void method_25420(class_332 g, int x, int y, float partial) {}

    /**
     * Signum moves one step per wheel event, whatever its size. Over the open dropdown it scrolls
     * the options; anywhere over the grid column it scrolls the cards, and refreshCards clamps the
     * result.
     */
    @Override public boolean method_25401(double x, double y, double horizontal, double vertical) {
        double scale = ModGuiScale.factor(field_22787); x /= scale; y /= scale;
        if (tab == 0 && categoryOpen && x >= px + 12 && x <= px + 12 + leftW - 68 && y >= py + 109 && y < py + 109 + Math.min(8, categories().size()) * 17) {
            int max = Math.max(0, categories().size() - 8); categoryScroll = Math.clamp(categoryScroll - (int) Math.signum(vertical), 0, max); refreshCards(); return true;
        }
        if (tab == 0 && x < px + leftW + 20) { scroll -= (int) Math.signum(vertical); refreshCards(); return true; }
        return super.method_25401(x, y, horizontal, vertical);
    }

    @Override public boolean method_25402(class_11909 event, boolean doubled) {
        // A mouse button becomes the pending binding, and the click goes no further.
        if (binding != null) { bind(class_3675.class_307.field_1672.method_1447(event.method_74245())); return true; }
        // The open dropdown's options lie over the grid and, in a short window, the Aura toggle, so they take the click first.
        if (tab == 0 && categoryOpen) for (class_339 option : cards) if (option instanceof CategoryOption && option.method_25402(ModGuiScale.toScreen(event, ModGuiScale.factor(field_22787)), doubled)) return true;
        return super.method_25402(ModGuiScale.toScreen(event, ModGuiScale.factor(field_22787)), doubled);
    }

    @Override public boolean method_25406(class_11909 event) {
        // Release, drag and move are rescaled like clicks so slider and other widgets see scaled
        // positions.
        return super.method_25406(ModGuiScale.toScreen(event, ModGuiScale.factor(field_22787)));
    }

    @Override public boolean method_25403(class_11909 event, double dx, double dy) {
        double scale = ModGuiScale.factor(field_22787);
        // Drag distances are divided too, so slider movement matches the pointer.
        return super.method_25403(ModGuiScale.toScreen(event, scale), dx / scale, dy / scale);
    }

    @Override public void method_16014(double x, double y) {
        double scale = ModGuiScale.factor(field_22787);
        super.method_16014(x / scale, y / scale);
    }

    @Override public boolean method_25404(class_11908 event) {
        int code = event.comp_4795();
        // While a binding is pending, Escape cancels, Backspace clears the key and any other key
        // becomes the binding, matching the hint drawn in method_25394. The event is always consumed.
        if (binding != null) { if (code == GLFW.GLFW_KEY_ESCAPE) binding = null; else bind(code == GLFW.GLFW_KEY_BACKSPACE ? class_3675.field_16237 : class_3675.method_15985(event)); return true; }
        // On the library tab, Page Down and Page Up move a full page of rows; refreshCards clamps
        // the result.
        if (tab == 0 && (code == GLFW.GLFW_KEY_PAGE_DOWN || code == GLFW.GLFW_KEY_PAGE_UP)) { scroll += code == GLFW.GLFW_KEY_PAGE_DOWN ? rows : -rows; refreshCards(); return true; }
        return super.method_25404(event);
    }

    /**
     * Rebuilds at the end so the keybind labels show the new key.
     */
    private void bind(class_3675.class_306 key) { binding.method_1422(key); binding = null; class_304.method_1426(); field_22787.field_1690.method_1640(); method_25426(); }
    /**
     * Saves before returning to the parent.
     */
    @Override public void method_25419() { persist(); field_22787.method_1507(parent); }
    /**
     * Saves and releases the preview.
     */
    @Override public void method_25432() { persist(); preview.close(); }
    @Override public boolean method_25421() { return false; }

    /**
     * Drawn from config.randomMode at draw time, so its look follows the mode without rebuilding.
     */
    @Environment(EnvType.CLIENT)
    private final class RandomCard extends class_4185 {
        RandomCard(int x, int y, int w, int h, Runnable action) {
            super(x, y, w, h, class_2561.method_43470("Random Aura"), button -> action.run(), field_40754);
            method_47400(class_7919.method_47407(class_2561.method_43470("Choose a different random aura on each activation")));
        }
        @Override protected void method_75752(class_332 g, int x, int y, float partial) {
            // Border priority: the active mode wins over hover, and hover over idle.
            int edge = config.randomMode ? 0xFF58D8E8 : method_25367() ? 0xFF4C7582 : 0xFF2F505C;
            int fill = config.randomMode ? 0xFF285C68 : 0xFF19353F;
            AuraUi.round(g, method_46426(), method_46427(), field_22758, field_22759, 6, edge, 0xFF142F39);
            AuraUi.round(g, method_46426() + 1, method_46427() + 1, field_22758 - 2, field_22759 - 2, 5, fill, 0xFF122B35);
            g.method_25294(method_46426() + 7, method_46427() + 7, method_46426() + 27, method_46427() + 27, config.randomMode ? 0xFF276E7C : 0xFF284B58);
            g.method_25300(AuraScreen.this.field_22793, "?", method_46426() + 17, method_46427() + 13, config.randomMode ? 0xFF91F4FF : 0xFFA4C8D1);
            g.method_51433(AuraScreen.this.field_22793, "Random Aura", method_46426() + 32, method_46427() + 7, AuraUi.TEXT, false);
            g.method_51433(AuraScreen.this.field_22793, config.randomMode ? "ON · shuffle" : "OFF · selected", method_46426() + 32, method_46427() + 19, config.randomMode ? 0xFF78E9F2 : 0xFF9BCED9, false);
            // The active mode gets the same cyan underline that marks the equipped card.
            if (config.randomMode) g.method_25294(method_46426() + 7, method_46427() + field_22759 - 2, method_46426() + field_22758 - 7, method_46427() + field_22759 - 1, AuraUi.CYAN);
        }
    }

    @Environment(EnvType.CLIENT)
    private final class Card extends class_4185 {
        private final AuraDefinition aura; private final class_1799 icon;
        /**
         * The icon is built once, when the card is created.
         */
        Card(int x, int y, int w, int h, AuraDefinition aura, Runnable action) { super(x, y, w, h, class_2561.method_43470(aura.name() + " · " + aura.category()), button -> action.run(), field_40754); this.aura = aura; icon = AuraUi.icon(aura.id()); method_47400(class_7919.method_47407(class_2561.method_43470(aura.name() + "\n" + aura.category()))); }
        // The card is added before its favourite star, so it leaves clicks on the star's corner to the star.
        @Override public boolean method_25402(class_11909 event, boolean doubled) { return !(event.comp_4798() >= method_46426() + field_22758 - 15 && event.comp_4799() < method_46427() + 15) && super.method_25402(event, doubled); }
        @Override protected void method_75752(class_332 g, int x, int y, float partial) {
            // The equipped underline is hidden while random mode is on, matching the side panel's
            // Equip label.
            boolean focus = AuraScreen.this.focused.equals(aura.id()); boolean equipped = AuraScreen.this.config.selectedAura.equals(aura.id()) && !AuraScreen.this.config.randomMode;
            // The focused card takes 28% of the aura colour, the others 11%.
            int base = AuraUi.mix(0xFF203D49, aura.primary(), focus ? .28 : .11);
            AuraUi.round(g, method_46426(), method_46427(), field_22758, field_22759, 6, focus ? 0xFF6AC9D7 : method_25367() ? 0xFF4C7582 : 0xFF2F505C, 0xFF19353F);
            AuraUi.round(g, method_46426() + 1, method_46427() + 1, field_22758 - 2, field_22759 - 2, 5, base, 0xFF172F39);
            AuraUi.round(g, method_46426() + 4, method_46427() + 5, 24, 24, 6, AuraUi.mix(0xFF284B58, aura.primary(), .22), 0xFF142D37);
            AuraUi.item(g, icon, method_46426() + 6, method_46427() + 7, 20);
            // The name wraps 48 pixels narrower than the card, leaving room for the icon and the
            // star.
            List<class_5481> lines = AuraScreen.this.field_22793.method_1728(class_2561.method_43470(aura.name()), field_22758 - 48);
            for (int i = 0; i < Math.min(2, lines.size()); i++) g.method_51430(AuraScreen.this.field_22793, lines.get(i), method_46426() + 33, method_46427() + 8 + i * 10, focus ? 0xFFD1F8FF : AuraUi.TEXT, false);
            if (equipped) g.method_25294(method_46426() + 8, method_46427() + field_22759 - 2, method_46426() + field_22758 - 8, method_46427() + field_22759 - 1, AuraUi.CYAN);
        }
    }

    /**
     * One button class with three looks: the gear, a bare gold star, or a filled chip.
     */
    @Environment(EnvType.CLIENT)
    private class Chip extends class_4185 {
        private final boolean selected; private final boolean star; private final boolean gear;
        Chip(int x, int y, int w, int h, String label, Runnable action, boolean selected, boolean star) { this(x, y, w, h, label, action, selected, star, false); }
        Chip(int x, int y, int w, int h, String label, Runnable action, boolean selected, boolean star, boolean gear) { super(x, y, w, h, class_2561.method_43470(label), button -> action.run(), field_40754); this.selected = selected; this.star = star; this.gear = gear; }
        @Override protected void method_75752(class_332 g, int x, int y, float partial) {
            // The gear has no label, so it returns after drawing the cog.
            if (gear) { AuraUi.round(g, method_46426(), method_46427(), field_22758, field_22759, 6, 0xFF294C58, 0xFF1C3944); drawCog(g, method_46426() + 6, method_46427() + 6); return; }
            if (!star) {
                int top = selected ? 0xFF267F9A : method_25367() ? 0xFF386371 : 0xFF294C58;
                int bottom = selected ? 0xFF19566E : method_25367() ? 0xFF274753 : 0xFF1C3944;
                AuraUi.round(g, method_46426(), method_46427() + 2, field_22758, field_22759, 6, 0x7009131A, 0x7009131A); AuraUi.round(g, method_46426(), method_46427(), field_22758, field_22759, 6, top, bottom);
                if (selected) g.method_25294(method_46426() + 7, method_46427() + 1, method_46426() + field_22758 - 7, method_46427() + 2, 0xFFA5F5FF);
            }
            int color = star ? AuraUi.GOLD : selected ? 0xFFF1FCFF : AuraUi.TEXT;
            // Stars keep their full width for the glyph; other labels are trimmed 8 pixels short
            // of the edges.
            g.method_25300(AuraScreen.this.field_22793, AuraScreen.this.field_22793.method_27523(method_25369().getString(), field_22758 - (star ? 0 : 8)), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, color);
        }
    }

    /**
     * The label is read from category at draw time, so it follows the selection between rebuilds.
     */
    @Environment(EnvType.CLIENT)
    private final class CategoryButton extends class_4185 {
        private final Runnable action;
        CategoryButton(int x, int y, int w, int h, Runnable action) { super(x, y, w, h, class_2561.method_43470(AuraScreen.this.category), button -> action.run(), field_40754); this.action = action; }
        @Override protected void method_75752(class_332 g, int x, int y, float partial) {
            AuraUi.round(g, method_46426(), method_46427(), field_22758, field_22759, 5,
                AuraScreen.this.categoryOpen ? 0xFF315F6D : method_25367() ? 0xFF315B68 : 0xFF254651, 0xFF193640);
            g.method_51433(AuraScreen.this.field_22793, AuraScreen.this.field_22793.method_27523(AuraScreen.this.category, field_22758 - 26), method_46426() + 7, method_46427() + 3, AuraUi.TEXT, false);
            int ax = method_46426() + field_22758 - 11; int ay = method_46427() + field_22759 / 2;
            // Open shows a downward V made of three squares; closed shows one pointing right.
            if (AuraScreen.this.categoryOpen) {
                g.method_25294(ax - 2, ay - 1, ax, ay + 1, AuraUi.CYAN); g.method_25294(ax, ay, ax + 2, ay + 2, AuraUi.CYAN); g.method_25294(ax + 2, ay - 1, ax + 4, ay + 1, AuraUi.CYAN);
            } else {
                g.method_25294(ax - 1, ay - 3, ax + 1, ay - 1, AuraUi.CYAN); g.method_25294(ax, ay - 1, ax + 2, ay + 1, AuraUi.CYAN); g.method_25294(ax - 1, ay + 1, ax + 1, ay + 3, AuraUi.CYAN);
            }
        }
    }

    /**
     * selected is fixed when the option is built; refreshCards rebuilds the options whenever the
     * category changes.
     */
    @Environment(EnvType.CLIENT)
    private final class CategoryOption extends class_4185 {
        private final boolean selected;
        CategoryOption(int x, int y, int w, int h, String label, boolean selected, Runnable action) { super(x, y, w, h, class_2561.method_43470(label), button -> action.run(), field_40754); this.selected = selected; }
        @Override protected void method_75752(class_332 g, int x, int y, float partial) {
            // Same colours as the rows drawn by renderCategoryDropdown.
            int top = selected ? 0xFF32798A : method_25367() ? 0xFF315B68 : 0xFF203F4A;
            int bottom = selected ? 0xFF235867 : method_25367() ? 0xFF254752 : 0xFF18343E;
            AuraUi.round(g, method_46426(), method_46427(), field_22758, field_22759, 3, top, bottom);
            g.method_51433(AuraScreen.this.field_22793, AuraScreen.this.field_22793.method_27523(method_25369().getString(), field_22758 - 12), method_46426() + 6, method_46427() + 4, selected ? 0xFF8DEBF4 : AuraUi.TEXT, false);
        }
    }
}
