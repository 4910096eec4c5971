/*
 * Plays the local player's aura sounds on each client tick. A one-shot activation cue plays when a
 * new charge is seen, and an ambient loop plays while the session is not inactive; each can be
 * doubled by a vanilla sound chosen by the aura's sound name. The fields keep the live loops, plus
 * the last tracked owner and its activation count, which together detect a new activation. tick
 * never stops a loop itself: retireAmbience only marks it, and each Voice fades and stops itself
 * in its own tick, reading the manager and config on its own.
 */
package com.prirenex.animeplus.client;

import com.prirenex.animeplus.core.AuraConfig;
import com.prirenex.animeplus.core.AuraSession;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

@Environment(EnvType.CLIENT)
public final class AuraAudio {
    /**
     * An activation value of -1 makes the first comparison differ from any real count.
     */
    private Voice ambient, minecraftAmbient; private AuraManager.Tracked previous; private long activation = -1L;

    public void tick(class_310 mc) {
        var t = AnimePlusClient.MANAGER.local(); AuraConfig c = AnimePlusClient.CONFIG;
        // Without a tracked local player or a world, the loops are retired and previous is
        // forgotten, so the next appearance is checked again.
        if (t == null || mc.field_1687 == null) { retireAmbience(); previous = null; return; }
        // Voices are left untouched while the game is paused.
        if (mc.method_1493()) return;
        // A new owner or a changed activation count marks a transition; the cue plays only if the
        // session is CHARGING at that moment.
        if (t != previous || t.session.activations() != activation) {
            previous = t; activation = t.session.activations();
            if (c.sounds && c.activationSounds && t.aura.sound() != null && t.session.state() == AuraSession.State.CHARGING) {
                // The mod's own cue uses the sound name plus _activation at gain .80.
                mc.method_1483().method_4873(new Voice(t, "animeplus", t.aura.sound() + "_activation", false, .80F, 1F));
                var bundled = texture(t.aura.sound()); if (bundled != null) mc.method_1483().method_4873(new Voice(t, "minecraft", bundled.activation, false, bundled.activationVolume, bundled.activationPitch));
            }
        }
        // Ambient sound needs the master switch, both sound switches, a positive volume, a sound
        // name and a session that is not inactive.
        boolean audible = c.enabled && c.sounds && c.ambientSounds && c.soundVolume > 0 && t.aura.sound() != null && t.session.state() != AuraSession.State.INACTIVE;
        // Retire a loop that is no longer audible, belongs to another owner or aura, or has already stopped.
        if (!audible || ambient != null && (ambient.owner != t || !ambient.auraId.equals(t.aura.id()) || ambient.method_4793())) retireAmbience();
        // Retirement nulls the fields, so a loop for a new aura starts on the same tick the old
        // one begins to fade.
        if (audible && ambient == null) {
            ambient = new Voice(t, "animeplus", t.aura.sound(), true, .55F, 1F); mc.method_1483().method_4873(ambient);
            var bundled = texture(t.aura.sound());
            if (bundled != null && bundled.ambient != null) {
                minecraftAmbient = new Voice(t, "minecraft", bundled.ambient, true, bundled.ambientVolume, bundled.ambientPitch);
                mc.method_1483().method_4873(minecraftAmbient);
            }
        }
    }
    /**
     * Marking the voices as retiring lets them fade out on their own; clearing the fields lets new
     * voices start at once.
     */
    private void retireAmbience() { if (ambient != null) ambient.retiring = true; if (minecraftAmbient != null) minecraftAmbient.retiring = true; ambient = null; minecraftAmbient = null; }

    /**
     * Holds vanilla sound ids with gain and pitch for the loop and for the cue; a null ambient id
     * means no vanilla loop is added.
     */
    @Environment(EnvType.CLIENT)
    private record Texture(String ambient, float ambientVolume, float ambientPitch, String activation, float activationVolume, float activationPitch) {}

    /** Vanilla sounds layered under an aura's own voice, or null when the sound has none. */
    private static Texture texture(String sound) { return switch (sound) {
        case "surge" -> new Texture("block.portal.ambient", .080F, .82F, "block.respawn_anchor.charge", .26F, .96F);
        case "fracture" -> new Texture("block.respawn_anchor.ambient", .070F, .58F, "block.amethyst_cluster.break", .22F, .76F);
        case "pressure" -> new Texture("block.respawn_anchor.ambient", .110F, .68F, "block.respawn_anchor.deplete", .26F, .72F);
        case "crackle" -> new Texture("block.beacon.ambient", .070F, 1.10F, "block.beacon.activate", .21F, 1.28F);
        case "chime" -> new Texture(null, 0F, 1F, "block.amethyst_block.chime", .28F, 1.24F);
        case "hum" -> new Texture("block.beacon.ambient", .100F, .72F, "block.beacon.activate", .24F, .82F);
        default -> null;
    }; }

    @Environment(EnvType.CLIENT)
    private static final class Voice extends class_1101 {
        private final AuraManager.Tracked owner; private final String auraId; private final boolean ambient; private final float gain; private boolean retiring; private int age;
        Voice(AuraManager.Tracked owner, String namespace, String path, boolean ambient, float gain, float pitch) {
            super(class_3414.method_47908(class_2960.method_60655(namespace, path)), class_3419.field_15248, class_5819.method_43047());
            this.owner = owner; this.auraId = owner.aura.id(); this.ambient = ambient; this.gain = gain; field_5441 = pitch;
            field_5446 = ambient; field_18936 = true; field_5440 = class_1113.class_1114.field_5478;
            // Ambient loops start almost silent and fade in; one-shots start at volume times gain,
            // for example 1.0 × .80 = .80.
            field_5442 = ambient ? .001F : (float) (AnimePlusClient.CONFIG.soundVolume * gain);
        }
        @Override public boolean method_4785() { return true; }
        @Override public void method_16896() {
            age++; var mc = class_310.method_1551(); AuraConfig c = AnimePlusClient.CONFIG;
            // The voice stops at once when the world is gone or its owner is no longer the local
            // tracked entry.
            if (mc.field_1687 == null || owner != AnimePlusClient.MANAGER.local()) { method_24876(); return; }
            boolean kindEnabled = ambient ? c.ambientSounds : c.activationSounds;
            // The target drops to 0 when the voice is retiring, a switch is off, or the owner's
            // aura has changed; ambient targets also scale with session opacity.
            float target = c.enabled && c.sounds && kindEnabled && !retiring && auraId.equals(owner.aura.id()) ? (float) (ambient ? owner.session.opacity(1) * c.soundVolume * gain : c.soundVolume * gain) : 0F;
            // Ambient volume moves 22% of the remaining gap each tick, for example .001 toward .55
            // gives about .122 after one tick; one-shots jump straight to the target.
            field_5442 = ambient ? field_5442 + (target - field_5442) * .22F : target;
            // The voice stops only once its volume is below .002, so the fade-out finishes first.
            if ((retiring || !c.enabled || !c.sounds || !kindEnabled || owner.session.state() == AuraSession.State.INACTIVE) && field_5442 < .002) method_24876();
            // One-shots stop after 50 ticks whatever their volume.
            if (!ambient && age > 50) method_24876();
        }
    }
}
