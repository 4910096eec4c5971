/*
 * Builds the full catalogue of aura definitions and returns it in a new AuraRegistry. create makes
 * the registry and fills it through four group methods in a fixed order. The jojo, anime and
 * cosmic groups call add with hand-chosen colours, timings and layers built by l. crossovers
 * instead parses pipe-delimited strings and computes each layer's numbers and the entry's timings
 * from the entry's position in its array. Nothing is kept in static state, so every call to create
 * builds a separate registry from scratch.
 */
package com.prirenex.animeplus.core;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only static factory code; the final modifier and the private constructor below together
 * stop the class from being subclassed or instantiated.
 */
public final class AuraPacks {
    /**
     * Private so the class cannot be instantiated from outside; all access goes through the static
     * create method.
     */
    private AuraPacks() {}

    /**
     * Shortens every layer literal in this class: the arguments run in the order shape, radius,
     * height, speed, opacity, count, accent, and the eighth Layer argument is always filled with 0
     * here. Callers may chain tinted or transformed onto the returned layer, and whatever that
     * chain returns is what reaches add.
     */
    private static AuraDefinition.Layer l(AuraDefinition.Shape shape, double radius, double height, double speed, double opacity, int count, boolean accent) {
        return new AuraDefinition.Layer(shape, radius, height, speed, opacity, count, accent, 0);
    }
    /**
     * Always fills the slot between loopSeconds and intro with the constant 1, whereas crossovers
     * computes that slot per entry. List.of throws NullPointerException if any layer is null and
     * returns an unmodifiable list.
     */
    private static void add(AuraRegistry r, String id, String name, String category, int primary, int secondary,
            double chargeSeconds, double loopSeconds, AuraDefinition.Intro intro, AuraDefinition.Pose pose, String sound, AuraDefinition.Layer... layers) {
        // Because layers is a varargs array handed straight to List.of, the layer list keeps
        // exactly the order the layers were written in the call.
        r.register(new AuraDefinition(id, name, category, primary, secondary, chargeSeconds, loopSeconds, 1, intro, pose, sound, List.of(layers)));
    }

    /**
     * Public entry point of the class; it takes no input and returns a registry filled with every
     * definition built below.
     */
    public static AuraRegistry create() {
        AuraRegistry registry = new AuraRegistry();
        // The group calls run in this order, so definitions reach register as all JoJo entries,
        // then the anime entries, then the cosmic ones, and the generated crossovers last.
        jojo(registry); anime(registry); cosmic(registry); crossovers(registry);
        return registry;
    }

    /**
     * Registers four entries that share one category string, which is why it is held in c instead
     * of being repeated in each call.
     */
    private static void jojo(AuraRegistry r) {
        String c = "JoJo's Bizarre Adventure";
        // Worked reading of the first layer: FIELD with radius .85, height 2.4, speed .45, opacity
        // .7, count 1 and no accent. The two hex ints are the primary and secondary colours,
        // followed by chargeSeconds 1.35 and loopSeconds 12, as add takes them.
        add(r, "menacing", "JoJo Menacing", c, 0x8737D6, 0xE7A2FF, 1.35, 12, AuraDefinition.Intro.PRESSURE, AuraDefinition.Pose.CALM, "pressure", l(AuraDefinition.Shape.FIELD, .85, 2.4, .45, .7, 1, false), l(AuraDefinition.Shape.GLYPHS, 1.2, 1.75, .55, .85, 5, false), l(AuraDefinition.Shape.RING, 1.5, .025, .4, .25, 2, false), l(AuraDefinition.Shape.SHARDS, 1, .4, .35, .35, 9, false), l(AuraDefinition.Shape.WISPS, .95, 2.2, .6, .6, 4, false));
        add(r, "star_platinum", "Star Platinum Presence", c, 0x7420DF, 0xE9D9FF, 1.1, 9, AuraDefinition.Intro.ERUPTION, AuraDefinition.Pose.CHARGING, "hum", l(AuraDefinition.Shape.FLAMES, .68, 2.45, 1.2, .7, 18, false), l(AuraDefinition.Shape.AFTERIMAGE, .58, 1, .4, .8, 2, false), l(AuraDefinition.Shape.SPARKS, .9, 2.7, 1.8, .55, 28, true), l(AuraDefinition.Shape.RIBBON, .85, 2.3, -1, .45, 1, true), l(AuraDefinition.Shape.RING, 1.4, .02, .7, .35, 2, false));
        // Several layers here and below pass a negative speed, such as -.8 for PANELS; l forwards
        // the sign to Layer unchanged.
        add(r, "king_crimson", "King Crimson Distortion", c, 0x9E143D, 0xFF7B9F, 1.05, 7, AuraDefinition.Intro.FRACTURE, AuraDefinition.Pose.CALM, "fracture", l(AuraDefinition.Shape.FIELD, .75, 2.2, 1, .9, 1, false), l(AuraDefinition.Shape.PANELS, 1.2, 1.4, -.8, .8, 9, false), l(AuraDefinition.Shape.AFTERIMAGE, .48, 1, 1, .8, 3, false), l(AuraDefinition.Shape.HALO, 1.15, 1.1, -1.1, .45, 7, true), l(AuraDefinition.Shape.LIGHTNING, .7, 2.2, .45, .3, 2, false));
        add(r, "golden_wind", "Golden Wind Awakening", c, 0xF7BF34, 0xFFF2AC, 1.6, 14, AuraDefinition.Intro.BLOOM, AuraDefinition.Pose.CALM, "chime", l(AuraDefinition.Shape.RIBBON, .72, 2.4, .7, .6, 1, false), l(AuraDefinition.Shape.FLOWERS, 1.15, 1.2, .5, .7, 7, true), l(AuraDefinition.Shape.SIGIL, 1.4, .025, -.35, .55, 8, false), l(AuraDefinition.Shape.SPARKS, 1, 2.6, .6, .55, 24, true), l(AuraDefinition.Shape.FLAMES, .65, 1.9, .55, .35, 11, false));
    }
    /**
     * Unlike jojo and cosmic, this group spans several categories, so each add call passes its own
     * category literal instead of a shared variable.
     */
    private static void anime(AuraRegistry r) {
        // Timing values range widely across the group: this entry charges in .85 seconds with a
        // loop of 6, while susanoo below uses 2.1 and 18.
        add(r, "super_saiyan", "Super Saiyan", "Dragon Ball", 0xFFC52B, 0xFFF7CB, .85, 6, AuraDefinition.Intro.ERUPTION, AuraDefinition.Pose.CHARGING, "surge", l(AuraDefinition.Shape.FLAMES, .76, 2.8, 1.6, .85, 22, false), l(AuraDefinition.Shape.SPARKS, 1, 3, 2.5, .7, 36, true), l(AuraDefinition.Shape.LIGHTNING, .9, 2.3, .7, .4, 2, true), l(AuraDefinition.Shape.RING, 1.5, .025, 1, .35, 2, false));
        add(r, "saiyan_blue", "Super Saiyan Blue", "Dragon Ball", 0x1561E5, 0x5CFFFF, 1.3, 11, AuraDefinition.Intro.SPIRAL, AuraDefinition.Pose.CHARGING, "hum", l(AuraDefinition.Shape.FLAMES, .72, 2.7, .75, .8, 16, false), l(AuraDefinition.Shape.RIBBON, 1, 2.5, .75, .6, 1, true), l(AuraDefinition.Shape.RIBBON, .85, 2.3, -.55, .45, 1, true), l(AuraDefinition.Shape.FIELD, .78, 2.3, .7, .5, 1, false), l(AuraDefinition.Shape.SPARKS, .8, 2.8, 1, .4, 20, true));
        add(r, "ultra_instinct", "Ultra Instinct", "Dragon Ball", 0xB8D8F0, 0xFFFFFF, 1.8, 16, AuraDefinition.Intro.CONVERGE, AuraDefinition.Pose.CALM, "chime", l(AuraDefinition.Shape.RIBBON, .8, 2.6, .55, .55, 1, false), l(AuraDefinition.Shape.AFTERIMAGE, .4, 1, .3, .8, 3, false), l(AuraDefinition.Shape.SHARDS, 1.15, 1.6, .3, .65, 9, true), l(AuraDefinition.Shape.SPARKS, .75, 2.5, .5, .4, 18, true), l(AuraDefinition.Shape.FIELD, .65, 2.2, .5, .7, 1, false));
        add(r, "kaioken", "Kaioken", "Dragon Ball", 0xD61829, 0xFF7481, .65, 5, AuraDefinition.Intro.ERUPTION, AuraDefinition.Pose.CHARGING, "surge", l(AuraDefinition.Shape.FLAMES, .85, 2.55, 2.2, .95, 20, false), l(AuraDefinition.Shape.FIELD, .95, 2.4, 2, .8, 1, false), l(AuraDefinition.Shape.RING, 1.6, .03, 2.7, .65, 2, false), l(AuraDefinition.Shape.SPARKS, 1.1, 2.9, 2, .65, 30, true));
        // The SHARDS layer is wrapped in tinted(0x150C12), so the list receives the result of
        // tinted, not the plain layer from l.
        add(r, "nine_tails", "Nine-Tails Chakra Cloak", "Naruto", 0xFF7422, 0xFFD356, 1.55, 12, AuraDefinition.Intro.SPIRAL, AuraDefinition.Pose.CHARGING, "surge", l(AuraDefinition.Shape.FIELD, .67, 2.1, .9, .7, 1, false), l(AuraDefinition.Shape.TAILS, 2.5, 1.8, .8, .85, 9, false), l(AuraDefinition.Shape.FLAMES, .64, 2.2, 1, .7, 13, false), l(AuraDefinition.Shape.SHARDS, .9, 1, .5, .7, 8, false).tinted(0x150C12), l(AuraDefinition.Shape.RING, 1.3, .02, .8, .4, 2, true));
        add(r, "susanoo", "Susanoo Presence", "Naruto", 0x943CF2, 0xD69DFF, 2.1, 18, AuraDefinition.Intro.DESCENT, AuraDefinition.Pose.CALM, "pressure", l(AuraDefinition.Shape.FIELD, 1.2, 3.5, .35, .65, 1, false), l(AuraDefinition.Shape.SKELETON, 1.1, 3.25, .35, .8, 1, false), l(AuraDefinition.Shape.RING, 2, .035, .6, .5, 2, true), l(AuraDefinition.Shape.WISPS, 1.35, 3.1, .35, .5, 4, false));
        add(r, "conquerors_haki", "Conqueror's Haki", "One Piece", 0xB5122B, 0xFF454D, 1.05, 8, AuraDefinition.Intro.PRESSURE, AuraDefinition.Pose.CALM, "crackle", l(AuraDefinition.Shape.LIGHTNING, 1.3, 2.9, 1.4, .8, 6, false), l(AuraDefinition.Shape.FIELD, 1, 2.5, .6, .8, 1, false).tinted(0x130615), l(AuraDefinition.Shape.RING, 2.05, .025, 1.3, .65, 2, false), l(AuraDefinition.Shape.SPARKS, 1.4, 2.5, 1.8, .6, 18, true));
        add(r, "gear_fifth", "Gear Fifth", "One Piece", 0xF8F5FF, 0xC9E8FF, 1.45, 13, AuraDefinition.Intro.BLOOM, AuraDefinition.Pose.CALM, "chime", l(AuraDefinition.Shape.CLOUDS, .95, 1.45, 1, .8, 2, false), l(AuraDefinition.Shape.CLOUDS, .65, .35, -.65, .55, 2, false), l(AuraDefinition.Shape.RIBBON, .8, 2.2, .65, .5, 1, true), l(AuraDefinition.Shape.STARS, 1.2, 1.6, 1.3, .7, 10, false));
        // The second HALO layer is passed through transformed with a Transform built from seven
        // numbers; only this layer gets it, and the others go to add exactly as l returns them.
        add(r, "infinity", "Infinity", "Jujutsu Kaisen", 0x3197F5, 0xE5FAFF, 1.75, 20, AuraDefinition.Intro.CONVERGE, AuraDefinition.Pose.CALM, "hum", l(AuraDefinition.Shape.HALO, 1.25, 1.1, .35, .65, 8, false), l(AuraDefinition.Shape.HALO, 1.6, 1.5, -.2, .4, 6, true).transformed(new AuraDefinition.Transform(0,0,0,0, .65,0,1)), l(AuraDefinition.Shape.STARS, 1.35, 1.15, .2, .65, 18, true), l(AuraDefinition.Shape.FIELD, .7, 2.2, .3, .4, 1, false));
        add(r, "malevolent_shrine", "Malevolent Shrine Presence", "Jujutsu Kaisen", 0xA31331, 0xFF5064, 1.65, 10, AuraDefinition.Intro.FRACTURE, AuraDefinition.Pose.CALM, "pressure", l(AuraDefinition.Shape.SIGIL, 1.85, .025, -.65, .75, 12, false), l(AuraDefinition.Shape.SHARDS, 1.5, 1.6, -1.3, .8, 15, false), l(AuraDefinition.Shape.FLAMES, .85, 2.5, .9, .65, 14, false), l(AuraDefinition.Shape.BEAMS, 1.8, 2, .5, .3, 4, false).tinted(0x270C20));
        add(r, "spiritual_pressure", "Spiritual Pressure", "Bleach", 0x5144E3, 0x8DDCFF, 1.8, 12, AuraDefinition.Intro.PRESSURE, AuraDefinition.Pose.CHARGING, "pressure", l(AuraDefinition.Shape.FLAMES, .9, 3.1, .85, .7, 19, false), l(AuraDefinition.Shape.FIELD, 1, 2.8, .65, .7, 1, false), l(AuraDefinition.Shape.SHARDS, 1.2, 1.6, .55, .7, 16, true), l(AuraDefinition.Shape.RING, 2.15, .03, .85, .65, 2, false));
        add(r, "bankai", "Bankai Darkness", "Bleach", 0x221126, 0xD63755, 1.55, 14, AuraDefinition.Intro.ECLIPSE, AuraDefinition.Pose.CALM, "pressure", l(AuraDefinition.Shape.WISPS, .85, 2.6, .7, .9, 5, false), l(AuraDefinition.Shape.RIBBON, 1, 2.3, -.85, .7, 1, false), l(AuraDefinition.Shape.FLOWERS, 1.3, 1.45, .7, .6, 12, true), l(AuraDefinition.Shape.SHARDS, .9, .6, -.6, .6, 10, true));
        add(r, "nen", "Nen Aura", "Hunter x Hunter", 0xC5E8FC, 0xFFFFFF, 1.4, 18, AuraDefinition.Intro.CONVERGE, AuraDefinition.Pose.CALM, "hum", l(AuraDefinition.Shape.FIELD, .49, 2.05, .3, .75, 1, false), l(AuraDefinition.Shape.FLAMES, .49, 2.1, .35, .4, 10, false), l(AuraDefinition.Shape.RIBBON, .55, 1.9, .3, .3, 1, true), l(AuraDefinition.Shape.RING, .85, .02, .3, .3, 2, false));
        add(r, "godspeed", "Godspeed", "Hunter x Hunter", 0x6DBEFF, 0xF4FFFF, .7, 5, AuraDefinition.Intro.ERUPTION, AuraDefinition.Pose.CHARGING, "crackle", l(AuraDefinition.Shape.LIGHTNING, .7, 2.35, 2.1, .85, 8, false), l(AuraDefinition.Shape.RIBBON, .62, 2.3, 2.5, .6, 1, true), l(AuraDefinition.Shape.SPARKS, .95, 2.6, 3, .7, 32, true), l(AuraDefinition.Shape.STARS, .9, 1.3, 1.9, .55, 8, true));
        add(r, "shadow_monarch", "Shadow Monarch", "Solo Leveling", 0x4A167E, 0xA656ED, 2.0, 17, AuraDefinition.Intro.DESCENT, AuraDefinition.Pose.CALM, "pressure", l(AuraDefinition.Shape.FLAMES, .95, 2.8, .65, .7, 18, false), l(AuraDefinition.Shape.FIELD, 1.05, 2.65, .5, .8, 1, false), l(AuraDefinition.Shape.CROWN, .5, 2.3, .5, .9, 7, true), l(AuraDefinition.Shape.SPARKS, 1.25, 2.9, .5, .5, 22, true), l(AuraDefinition.Shape.WISPS, 1.05, 2.4, .6, .6, 4, false));
        // Two HALO layers appear with different radius, height and speed, and only the second is
        // tinted; repeating a shape in one entry is allowed, because add takes any sequence of
        // layers.
        add(r, "psychic_100", "Psychic 100%", "Mob Psycho 100", 0xE349E8, 0x66FFDF, 1.25, 9, AuraDefinition.Intro.CONVERGE, AuraDefinition.Pose.CHARGING, "fracture", l(AuraDefinition.Shape.FIELD, 1.2, 3, .8, .65, 1, false), l(AuraDefinition.Shape.SHARDS, 1.5, 1.7, .9, .85, 15, true), l(AuraDefinition.Shape.HALO, 1.8, 1.2, -.7, .6, 9, false), l(AuraDefinition.Shape.HALO, 1.4, 1.65, .9, .45, 5, false).tinted(0xFFD55C), l(AuraDefinition.Shape.RIBBON, 1.1, 2.7, -1, .55, 1, true));
        add(r, "sun_breathing", "Sun Breathing", "Demon Slayer", 0xF57516, 0xFFD66A, 1.3, 11, AuraDefinition.Intro.BLOOM, AuraDefinition.Pose.CHARGING, "surge", l(AuraDefinition.Shape.RIBBON, 1, 2.3, 1.2, .8, 1, false), l(AuraDefinition.Shape.RIBBON, .85, 2.1, -.8, .65, 1, true), l(AuraDefinition.Shape.SIGIL, 1.65, .025, .7, .75, 12, false), l(AuraDefinition.Shape.SPARKS, 1.2, 2.6, 1.1, .65, 30, true), l(AuraDefinition.Shape.FLAMES, .65, 1.8, 1, .45, 10, false));
        add(r, "anti_magic", "Anti-Magic", "Black Clover", 0x1E1021, 0xE12A46, .95, 8, AuraDefinition.Intro.FRACTURE, AuraDefinition.Pose.CHARGING, "fracture", l(AuraDefinition.Shape.FIELD, .8, 2.5, 1, .8, 1, false), l(AuraDefinition.Shape.SHARDS, 1.1, 1.6, -1.2, .85, 14, false), l(AuraDefinition.Shape.LIGHTNING, .9, 2.45, .9, .7, 4, true), l(AuraDefinition.Shape.RING, 1.85, .025, 1, .6, 2, true), l(AuraDefinition.Shape.RIBBON, .85, 2.3, -1.4, .55, 1, false));
    }
    /**
     * Registers the cosmic entries under one shared category; calls here carry more layers than
     * the other groups, up to seven for absolute_zenith, because add accepts any number of layers.
     */
    private static void cosmic(AuraRegistry registry) {
        String c = "Legendary & Cosmic";
        add(registry, "celestial_sovereign", "Celestial Sovereign", c, 0xF6C54C, 0xFFF3C1, 2.35, 24, AuraDefinition.Intro.DESCENT, AuraDefinition.Pose.CALM, "chime", l(AuraDefinition.Shape.SIGIL, 2.7, .025, .35, .7, 12, false), l(AuraDefinition.Shape.HALO, 2.2, 2.8, .35, .75, 12, false), l(AuraDefinition.Shape.HALO, 1.75, 3.2, -.25, .6, 8, true), l(AuraDefinition.Shape.WINGS, 2.8, 1.7, .45, .8, 16, false), l(AuraDefinition.Shape.CRYSTALS, 2, 1.5, .25, .6, 8, true), l(AuraDefinition.Shape.STARS, 2.1, 2, .35, .55, 18, true));
        add(registry, "abyssal_king", "Abyssal King", c, 0x37145F, 0xA46CEF, 2.15, 21, AuraDefinition.Intro.ECLIPSE, AuraDefinition.Pose.CALM, "pressure", l(AuraDefinition.Shape.PORTAL, 1.85, 1.75, .3, .75, 9, false), l(AuraDefinition.Shape.WISPS, 1.1, 2.9, .35, .9, 5, false), l(AuraDefinition.Shape.SHARDS, 1.95, 1.2, -.45, .7, 18, true), l(AuraDefinition.Shape.RING, 2.5, .03, .4, .55, 2, true), l(AuraDefinition.Shape.RIBBON, 1.3, 2.9, -.4, .5, 1, false));
        // The final HALO layer is both accented and transformed, with a non-zero value in the
        // third Transform slot unlike the other transforms in this class.
        add(registry, "crimson_eclipse", "Crimson Eclipse", c, 0xA81937, 0xFF5B54, 2.4, 26, AuraDefinition.Intro.ECLIPSE, AuraDefinition.Pose.CALM, "pressure", l(AuraDefinition.Shape.ECLIPSE, 1.9, 2.1, .25, .85, 12, false), l(AuraDefinition.Shape.FLAMES, 1, 2.75, .6, .6, 17, false), l(AuraDefinition.Shape.SIGIL, 2.3, .025, -.3, .55, 10, false), l(AuraDefinition.Shape.SPARKS, 1.8, 3.2, .55, .5, 28, true), l(AuraDefinition.Shape.HALO, 2.15, 1.8, -.3, .35, 9, true).transformed(new AuraDefinition.Transform(0,0,-.3,0,1.3,.15,1)));
        add(registry, "cosmic_emperor", "Cosmic Emperor", c, 0x5040CC, 0x8BE3FF, 2.65, 30, AuraDefinition.Intro.SPIRAL, AuraDefinition.Pose.MEDITATION, "hum", l(AuraDefinition.Shape.FIELD, 1.1, 3.1, .3, .7, 1, false), l(AuraDefinition.Shape.PLANETS, 2.2, 1.5, .5, .8, 4, false), l(AuraDefinition.Shape.HALO, 2.5, 1.1, -.22, .55, 12, true), l(AuraDefinition.Shape.STARS, 2.6, 2, .3, .7, 36, true), l(AuraDefinition.Shape.RIBBON, 1.7, 3.2, .3, .5, 1, false), l(AuraDefinition.Shape.SIGIL, 2.6, .02, .2, .45, 9, false));
        add(registry, "divine_judgment", "Divine Judgment", c, 0xFFD764, 0xFFFFE6, 2.55, 22, AuraDefinition.Intro.DESCENT, AuraDefinition.Pose.CALM, "chime", l(AuraDefinition.Shape.SIGIL, 2.65, .025, -.2, .75, 12, false), l(AuraDefinition.Shape.BEAMS, 2.2, 4.2, .35, .65, 8, false), l(AuraDefinition.Shape.WINGS, 2.5, 2, .3, .7, 14, true), l(AuraDefinition.Shape.CRYSTALS, 1.8, 2.65, .45, .7, 6, false), l(AuraDefinition.Shape.HALO, 1.4, 3.1, .3, .7, 8, true));
        add(registry, "glitch_monarch", "Glitch Monarch", c, 0xAD3BDC, 0x4DFFED, 1.4, 9, AuraDefinition.Intro.FRACTURE, AuraDefinition.Pose.CALM, "fracture", l(AuraDefinition.Shape.PANELS, 1.7, 1.7, 1.3, .85, 15, false), l(AuraDefinition.Shape.PANELS, 1.35, 1, -1.15, .55, 9, true), l(AuraDefinition.Shape.AFTERIMAGE, .6, 1, .8, .8, 4, true), l(AuraDefinition.Shape.PIXELS, 1.45, 2.5, 1.3, .85, 40, true), l(AuraDefinition.Shape.SIGIL, 2, .03, -.7, .6, 4, false));
        add(registry, "eternal_void", "Eternal Void", c, 0x11162C, 0x465FC9, 2.75, 28, AuraDefinition.Intro.CONVERGE, AuraDefinition.Pose.MEDITATION, "pressure", l(AuraDefinition.Shape.PORTAL, 1.65, 1.8, .2, .85, 7, false), l(AuraDefinition.Shape.HALO, 2.3, 1.4, -.28, .7, 9, true).transformed(new AuraDefinition.Transform(0,0,0,0,.65,.4,1)), l(AuraDefinition.Shape.SHARDS, 2, 1.5, -.3, .8, 20, false), l(AuraDefinition.Shape.RIBBON, 1.5, 2.9, -.4, .65, 1, true), l(AuraDefinition.Shape.RING, 2.5, .03, -.25, .55, 2, true));
        // This is the longest call in the class, with seven layers, and it also has the largest
        // timing values: chargeSeconds 3.1 and loopSeconds 32.
        add(registry, "absolute_zenith", "Absolute Zenith", c, 0xFFE6A0, 0xFFFFFF, 3.1, 32, AuraDefinition.Intro.CONVERGE, AuraDefinition.Pose.CALM, "chime", l(AuraDefinition.Shape.SIGIL, 2.9, .025, .25, .75, 16, false), l(AuraDefinition.Shape.HALO, 2.35, 1.6, .4, .7, 12, true), l(AuraDefinition.Shape.HALO, 1.95, 2.5, -.3, .6, 9, false).transformed(new AuraDefinition.Transform(0,0,0,0,.75,.25,1)), l(AuraDefinition.Shape.CRYSTALS, 2.3, 2, .45, .9, 12, true), l(AuraDefinition.Shape.STARS, 2.5, 2, .5, .8, 28, true), l(AuraDefinition.Shape.WINGS, 2.3, 1.8, .3, .55, 12, false), l(AuraDefinition.Shape.BEAMS, 2.7, 3, .25, .35, 6, true));
    }

    /**
     * Generates entries from compact strings instead of hand-written layers. For each entry, the
     * index decides the layer numbers, the charge and loop times and the third numeric slot, so
     * the position of an entry in the array is part of its data.
     */
    private static void crossovers(AuraRegistry registry) {
        // Each string carries nine pipe-separated fields: id, name, category, primary hex,
        // secondary hex, Intro name, Pose name, sound, and plus-joined Shape names. Inserting,
        // removing or reordering a line changes the index of every later entry and therefore all
        // of their generated numbers.
        String[] entries = {
        "warden_pulse|Warden's Sculk Pulse|Minecraft|143e42|5be0ad|PRESSURE|MEDITATION|pressure|FIELD+RING+SHARDS+WISPS",
        "ender_dragon|Ender Dragon|Minecraft|6320ad|e743f5|DESCENT|CALM|surge|WINGS+PORTAL+FLAMES+SHARDS",
        "netherite_revenant|Netherite Revenant|Minecraft|3d2631|ef7944|ERUPTION|CHARGING|crackle|SKELETON+FLAMES+RING+SPARKS",
        "redstone_overload|Redstone Overload|Minecraft|bd241e|ffb326|ERUPTION|CHARGING|surge|LIGHTNING+PIXELS+RING+BEAMS",
        "withers_bane|Wither's Bane|Minecraft|252530|8573c8|ECLIPSE|CALM|fracture|SKELETON+SHARDS+WISPS+ECLIPSE",
        "totem_undying|Totem of Undying|Minecraft|d6a54d|fbf1a0|BLOOM|CALM|chime|CROWN+STARS+RING+SPARKS",
        "creeper_core|Creeper Core|Minecraft|52c545|b7ff75|FRACTURE|CALM|fracture|PIXELS+FIELD+SPARKS+SHARDS",
        "diamond_overlord|Diamond Overlord|Minecraft|35cde2|c2ffff|CONVERGE|MEDITATION|chime|CRYSTALS+HALO+STARS+SIGIL",
        "ghast_wail|Ghast Wail|Minecraft|e9e3df|fb443c|DESCENT|CALM|hum|WISPS+RIBBON+AFTERIMAGE+SPARKS",
        "blaze_monarch|Blaze Monarch|Minecraft|e56e1a|ffe46c|ERUPTION|CHARGING|surge|FLAMES+BEAMS+RING+SPARKS",
        "link_hero|Hero of Hyrule|The Legend of Zelda|28a773|c1fa76|SPIRAL|CHARGING|chime|RIBBON+BEAMS+STARS+RING",
        "ganondorf_calamity|Calamity King|The Legend of Zelda|8b1228|e74e42|ECLIPSE|CALM|pressure|ECLIPSE+SHARDS+WISPS+SIGIL",
        "triforce_ascendant|Triforce Ascendant|The Legend of Zelda|e6b936|fff0a1|DESCENT|MEDITATION|chime|WINGS+CRYSTALS+SIGIL+BEAMS",
        "sheikah_circuit|Sheikah Circuit|The Legend of Zelda|128eaa|70f6ff|CONVERGE|MEDITATION|hum|PIXELS+HALO+SIGIL+STARS",
        "majora_moon|Majora's Moon|The Legend of Zelda|6b1b9f|ff3d68|ECLIPSE|CALM|fracture|PORTAL+ECLIPSE+WISPS+STARS",
        "fire_flower|Fire Flower Burst|Super Mario|f25422|ffd64c|BLOOM|CHARGING|surge|FLOWERS+FLAMES+SPARKS+RING",
        "bowser_king|Bowser King|Super Mario|318c36|ff922f|ERUPTION|CHARGING|crackle|SKELETON+FLAMES+SHARDS+RING",
        "luigi_poltergust|Poltergust Phantom|Super Mario|27b94b|a5ff70|SPIRAL|CALM|hum|WISPS+PORTAL+AFTERIMAGE+RING",
        "super_star|Invincible Super Star|Super Mario|f6d42c|fff9bd|BLOOM|MEDITATION|chime|STARS+BEAMS+HALO+SPARKS",
        "yoshi_sky|Yoshi's Skyfire|Super Mario|57cb4d|ffb9d1|SPIRAL|CALM|chime|CLOUDS+RIBBON+STARS+SPARKS",
        "pikachu_voltage|Pikachu Voltage|Pok\u00e9mon|f8d32e|fff498|ERUPTION|CHARGING|crackle|LIGHTNING+SPARKS+RING+STARS",
        "charizard_inferno|Charizard Inferno|Pok\u00e9mon|ee5a27|ffca60|ERUPTION|CHARGING|surge|WINGS+FLAMES+SPARKS+RING",
        "mewtwo_psychic|Mewtwo Psychic Field|Pok\u00e9mon|9361d4|e5aaff|CONVERGE|MEDITATION|hum|FIELD+HALO+SHARDS+BEAMS",
        "rayquaza_sky|Rayquaza Sky Serpent|Pok\u00e9mon|159978|8bffc1|SPIRAL|CALM|surge|RIBBON+WINGS+LIGHTNING+STARS",
        "gengar_nightmare|Gengar Nightmare|Pok\u00e9mon|64228d|dc70ff|ECLIPSE|CALM|pressure|WISPS+AFTERIMAGE+PORTAL+SHARDS",
        "lucario_aura|Lucario Aura Sphere|Pok\u00e9mon|2876ce|73dfff|CONVERGE|CHARGING|hum|FIELD+SPARKS+RING+BEAMS",
        "eevee_evolution|Eevee Prism Shift|Pok\u00e9mon|b17a4b|f5d5a4|BLOOM|CALM|chime|CRYSTALS+FLOWERS+STARS+RIBBON",
        "sonic_supersonic|Super Sonic|Sonic the Hedgehog|f3d632|fff7a2|ERUPTION|CHARGING|surge|LIGHTNING+AFTERIMAGE+RING+SPARKS",
        "shadow_chaos|Shadow Chaos Control|Sonic the Hedgehog|c51c30|fff0e6|FRACTURE|CALM|fracture|AFTERIMAGE+PORTAL+SHARDS+LIGHTNING",
        "tails_tornado|Tails Tornado|Sonic the Hedgehog|e98e32|ffe39a|SPIRAL|CHARGING|surge|WINGS+RIBBON+SPARKS+BEAMS",
        "kirby_star_rush|Kirby Star Rush|Kirby|f581b5|ffd3e9|BLOOM|CALM|chime|STARS+CLOUDS+RING+SPARKS",
        "samus_phazon|Phazon Suit|Metroid|126e49|72ff9b|FRACTURE|CHARGING|crackle|CRYSTALS+LIGHTNING+FIELD+SHARDS",
        "master_chief|Spartan Reclaimer|Halo|567c48|d3e49c|PRESSURE|CALM|hum|FIELD+RING+SHARDS+BEAMS",
        "doom_slayer|Doom Slayer|DOOM|9e1e21|ff773a|ERUPTION|CHARGING|crackle|FLAMES+SKELETON+RING+LIGHTNING",
        "kratos_spartan|Ghost of Sparta|God of War|b8b6b2|d94b3d|ERUPTION|CHARGING|pressure|RIBBON+FLAMES+SHARDS+SIGIL",
        "sans_karmic|Karmic Judgment|Undertale|e8eef8|43d9ff|CONVERGE|CALM|chime|SKELETON+PORTAL+BEAMS+STARS",
        "papyrus_bonezone|Bonezone Royal Guard|Undertale|f3f0ea|ff8a35|SPIRAL|CHARGING|crackle|SKELETON+RIBBON+RING+SHARDS",
        "frisk_determination|Determination|Undertale|c52c42|ff7c87|CONVERGE|CALM|hum|FLOWERS+SPARKS+RING+SHARDS",
        "impostor_suspicion|Impostor Suspicion|Among Us|d93636|f4f4f4|FRACTURE|CALM|fracture|AFTERIMAGE+PIXELS+PORTAL+SHARDS",
        "minecraft_ghast_reactor|Nether Reactor|Minecraft|4b194f|fa673f|DESCENT|CALM|pressure|PORTAL+FLAMES+BEAMS+SHARDS",
        "iron_man_arc|Arc Reactor|Marvel|bf352e|ffd976|CONVERGE|CHARGING|hum|HALO+BEAMS+PIXELS+RING",
        "spider_verse|Spider-Verse Glitch|Marvel|d7353e|4bc6ed|FRACTURE|CALM|fracture|PANELS+AFTERIMAGE+PIXELS+RIBBON",
        "venom_symbiote|Venom Symbiote|Marvel|11141b|c8d8e1|ECLIPSE|CHARGING|pressure|WISPS+FLAMES+SHARDS+SKELETON",
        "captain_shield|Vibranium Aegis|Marvel|1852a1|e6473f|PRESSURE|CALM|hum|RING+HALO+STARS+BEAMS",
        "thor_stormbreaker|Stormbreaker|Marvel|60b6e9|e5fbff|DESCENT|CHARGING|surge|LIGHTNING+BEAMS+RING+CRYSTALS",
        "wanda_hex|Scarlet Hex|Marvel|ac2349|ff73b5|SPIRAL|MEDITATION|pressure|PORTAL+SIGIL+WISPS+SPARKS",
        "batman_shadow|Gotham Nocturne|DC Comics|252b3c|a5c8d6|ECLIPSE|CALM|hum|WINGS+AFTERIMAGE+SHARDS+RING",
        "superman_sun|Kryptonian Sunfire|DC Comics|2c6fc5|fa5149|DESCENT|CHARGING|surge|BEAMS+WINGS+FLAMES+STARS",
        "wonder_woman|Amazonian Aegis|DC Comics|bb3139|f3c85d|PRESSURE|CALM|chime|HALO+CRYSTALS+RING+SIGIL",
        "flash_speedforce|Speed Force|DC Comics|e7c632|ff5d31|SPIRAL|CHARGING|crackle|LIGHTNING+AFTERIMAGE+RIBBON+SPARKS",
        "green_lantern|Emerald Construct|DC Comics|20a85b|9dffb0|CONVERGE|MEDITATION|hum|CRYSTALS+RING+BEAMS+SIGIL",
        "joker_chaos|Joker's Chaos|DC Comics|632b9b|85cf4b|FRACTURE|CALM|fracture|FLOWERS+PIXELS+SHARDS+WISPS",
        "darth_vader|Dark Side Presence|Star Wars|24222a|ed3039|ECLIPSE|CALM|pressure|WISPS+LIGHTNING+RING+SKELETON",
        "jedi_order|Jedi Lightform|Star Wars|5bb9d8|fff1bd|CONVERGE|CALM|hum|BEAMS+RIBBON+HALO+STARS",
        "sith_lightning|Sith Storm|Star Wars|781426|ff4e39|ERUPTION|CHARGING|crackle|LIGHTNING+FLAMES+SHARDS+RING",
        "mandalorian|Beskar Resolve|Star Wars|667985|f7b94c|PRESSURE|CALM|hum|SHARDS+RING+BEAMS+AFTERIMAGE",
        "one_ring|One Ring Temptation|The Lord of the Rings|c3a340|f8df82|ECLIPSE|CALM|chime|RING+WISPS+SIGIL+PORTAL",
        "gandalf_storm|Grey Pilgrim Storm|The Lord of the Rings|9bb7ce|f5fbff|DESCENT|MEDITATION|surge|CLOUDS+LIGHTNING+BEAMS+RING",
        "harry_patronus|Patronus Charm|Harry Potter|9fd8ef|f4ffff|CONVERGE|CALM|chime|WISPS+STARS+RIBBON+CRYSTALS",
        "dark_mark|Dark Mark|Harry Potter|1c2529|63bf63|ECLIPSE|CALM|pressure|SKELETON+WISPS+SIGIL+SHARDS",
        "avatar_water|Water Tribe Flow|Avatar: The Last Airbender|369edb|b9f8ff|SPIRAL|MEDITATION|hum|RIBBON+CLOUDS+RING+WISPS",
        "avatar_fire|Fire Nation Dragon|Avatar: The Last Airbender|da4a25|ffcf52|ERUPTION|CHARGING|surge|FLAMES+TAILS+RIBBON+SPARKS",
        "avatar_air|Air Nomad Whirl|Avatar: The Last Airbender|e9dcb4|fbfff3|SPIRAL|CALM|hum|CLOUDS+RIBBON+STARS+WISPS",
        "avatar_earth|Earth Kingdom Bastion|Avatar: The Last Airbender|6e9b45|d8ad56|PRESSURE|CALM|pressure|FIELD+SHARDS+SIGIL+RING",
        "spongebob_jellyfish|Jellyfish Fields|SpongeBob SquarePants|ec68b1|9cf6ff|BLOOM|CALM|chime|CLOUDS+STARS+SPARKS+WISPS",
        "transformers_matrix|Matrix of Leadership|Transformers|2877bd|f6c449|DESCENT|CHARGING|surge|BEAMS+CRYSTALS+RING+WINGS",
        "godzilla_atomic|Atomic Titan|Godzilla|3e9d63|9dfd7b|ERUPTION|CALM|pressure|FIELD+SHARDS+RING+BEAMS",
        "mickey_stardust|Sorcerer's Stardust|Disney Classics|283c8d|f4d35a|SPIRAL|MEDITATION|chime|STARS+RIBBON+WISPS+SPARKS",
        "matrix_digital|Digital Rain|The Matrix|117b58|7cf5a4|FRACTURE|CALM|hum|PIXELS+PANELS+RING+AFTERIMAGE",
        "pacman_maze|Maze Runner|Pac-Man|efcf36|fff4a0|SPIRAL|CHARGING|surge|PIXELS+STARS+RING+SPARKS",
        "megaman_overdrive|Blue Bomber Overdrive|Mega Man|2879e1|86ddff|ERUPTION|CHARGING|surge|BEAMS+LIGHTNING+RING+CRYSTALS",
        "sonic_emerald|Chaos Emerald Prism|Sonic the Hedgehog|13a970|7effbc|CONVERGE|MEDITATION|chime|CRYSTALS+HALO+STARS+SIGIL",
        "minecraft_ocean|Heart of the Ocean|Minecraft|2784a1|77eaff|SPIRAL|CALM|hum|CLOUDS+RIBBON+SHARDS+STARS",
        "minecraft_enderman|Enderman Riftwalker|Minecraft|422768|cf72ff|CONVERGE|CALM|fracture|PORTAL+AFTERIMAGE+PIXELS+WISPS"};
        // i is both the array index and the input to every derived value, so the same array always
        // yields the same definitions.
        for (int i = 0; i < entries.length; i++) {
            // The pipe is escaped because split takes a regular expression, where a bare pipe is
            // alternation. A line with fewer than nine fields makes the reads of f[8] and the
            // later fields throw ArrayIndexOutOfBoundsException.
            String[] f = entries[i].split("\\|");
            // Shape names are looked up with valueOf, which matches enum constant names exactly
            // and throws IllegalArgumentException on any misspelled or lower-case name, stopping
            // create.
            AuraDefinition.Shape[] shapes = Arrays.stream(f[8].split("\\+"))
                    .map(AuraDefinition.Shape::valueOf).toArray(AuraDefinition.Shape[]::new);
            // Offsetting by 37 keeps every product below non-zero even for the first entry. For i
            // = 0, seed 37 gives 37 * 7 = 259 in the radius term instead of 0.
            int seed = i + 37;
            // One layer per listed shape, in the written order; the number of plus-joined names
            // sets the layer count.
            AuraDefinition.Layer[] layers = new AuraDefinition.Layer[shapes.length];
            // Each formula multiplies seed and j by different constants and reduces modulo a
            // different base, so neighbouring entries and layers get different combinations.
            // Radius ranges from .62 to .62 + 20 * .073 = 2.08. For i = 0, j = 0: 259 % 21 = 7, so
            // radius = .62 + 7 * .073 = 1.131.
            for (int j = 0; j < shapes.length; j++) {
                // Layer parameters are derived deterministically from the entry index and layer position.
                double radius = .62 + ((seed * 7 + j * 11) % 21) * .073;
                // Height ranges from 1.05 to 1.05 + 24 * .083 = 3.042. For seed 37, j = 0: 481 %
                // 25 = 6, so height = 1.05 + .498 = 1.548.
                double height = 1.05 + ((seed * 13 + j * 7) % 25) * .083;
                // Speed ranges from .22 to .22 + 23 * .071 = 1.853 and, unlike several
                // hand-written layers, is never negative because every operand is non-negative.
                // For seed 37, j = 0: 629 % 24 = 5, so speed = .575.
                double speed = .22 + ((seed * 17 + j * 9) % 24) * .071;
                // Opacity ranges from .42 to .42 + 7 * .07 = .91. For seed 37, j = 0: 185 % 8 = 1,
                // giving .49.
                double opacity = .42 + ((seed * 5 + j * 3) % 8) * .07;
                // The leading 1 keeps count between 1 and 9, so no layer is built with zero
                // elements. For seed 37, j = 0: 407 % 9 = 2, giving a count of 3.
                int count = 1 + ((seed * 11 + j * 13) % 9);
                // The accent alternates by position: layers at odd indexes (the second, fourth and
                // so on) are accented and even ones are not. For four shapes, that marks indexes 1
                // and 3.
                layers[j] = l(shapes[j], radius, height, speed, opacity, count, j % 2 == 1);
            }
            // Colours are parsed as base-16 text without a prefix, so "143e42" becomes 0x143E42; a
            // malformed value throws NumberFormatException. chargeSeconds cycles every 9 entries
            // from .75 to 2.27, loopSeconds every 11 from 6 to 23, and the third slot every 5 from
            // 1 to 1.32. For i = 12: .75 + 3 * .19 = 1.32, 6 + 1 * 1.7 = 7.7, and 1 + 2 * .08 =
            // 1.16. Intro and Pose use valueOf, so a wrong name throws IllegalArgumentException.
            registry.register(new AuraDefinition(f[0], f[1], f[2], Integer.parseInt(f[3], 16),
                    Integer.parseInt(f[4], 16), .75 + (i % 9) * .19, 6 + (i % 11) * 1.7,
                    1 + (i % 5) * .08, AuraDefinition.Intro.valueOf(f[5]),
                    AuraDefinition.Pose.valueOf(f[6]), f[7], List.of(layers)));
        }
    }
}
