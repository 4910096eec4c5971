/*
 * Tracks players on the client and decides on each tick whether each one's aura should charge,
 * stay or fade. tick updates the local player first, then sorts the other players by distance and
 * updates them against a render budget, and finally drops entries not seen this tick. update feeds
 * motion into idle detectors, picks the aura a player uses, advances its session and refreshes the
 * ground offset. Renderers read visible() and emittedLight(), AuraAudio reads local(), and update
 * clears the manual flags that manualToggle sets once the player can no longer hold an aura.
 */
package com.prirenex.animeplus.client;

import com.prirenex.animeplus.core.AuraConfig;
import com.prirenex.animeplus.core.AuraDefinition;
import com.prirenex.animeplus.core.AuraLighting;
import com.prirenex.animeplus.core.AuraRandomizer;
import com.prirenex.animeplus.core.AuraRegistry;
import com.prirenex.animeplus.core.AuraSession;
import com.prirenex.animeplus.core.IdleDetector;
import com.prirenex.animeplus.core.RemoteIdleDetector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class AuraManager {
    @Environment(EnvType.CLIENT)
    public static final class Tracked {
        public final class_1309 player; public final IdleDetector idle = new IdleDetector(); public final RemoteIdleDetector remoteIdle = new RemoteIdleDetector(); public final AuraSession session = new AuraSession();
        /**
         * groundOffset starts as NaN so the first update always probes; seen stores the tick
         * counter of the last update and decides removal.
         */
        public AuraDefinition aura; public double groundOffset = Double.NaN, animationTime, previousAnimationTime; private boolean manual, suppressed, selected; private long seen;
        Tracked(class_1309 p, AuraDefinition a) { player = p; aura = a; }
    }

    private final Map<UUID, Tracked> tracked = new LinkedHashMap<>(); private final AuraRegistry registry; private final Random random = new Random(); private class_638 world; private long ticks;
    private final List<AuraDefinition> builtins; private final Map<UUID, String> remoteAuraIds = new HashMap<>();
    /**
     * Custom auras are left out of this list, so remote variety only ever hands out auras
     * registered at construction.
     */
    public AuraManager(AuraRegistry registry) { this.registry = registry; builtins = registry.all().stream().filter(aura -> !aura.id().startsWith("custom_")).toList(); }
    public Collection<Tracked> visible() { return tracked.values().stream().filter(t -> t.selected).toList(); }
    /** Light level emitted by the aura of a tracked, visible entity, or 0 when there is none. */
    public int emittedLight(class_1297 entity) {
        var c = AnimePlusClient.CONFIG; if (c == null || !c.enabled || !c.auraLighting) return 0;
        // The entry must belong to this same entity object, be selected and be alive.
        Tracked t = tracked.get(entity.method_5667()); if (t == null || t.player != entity || !t.selected || !entity.method_5805()) return 0;
        boolean local = entity == class_310.method_1551().field_1724;
        if (local ? !c.localAura : !c.otherPlayers) return 0;
        return AuraLighting.emission(t.aura, t.session.opacity(1D), c.auraLightStrength);
    }
    /**
     * The idle-players mode uses the quality's aura count; the other mode allows 17 slots, which
     * leaves 16 remote ones after the reservation.
     */
    public static int renderBudget(AuraConfig config) { return config.remoteMode == AuraConfig.RemoteMode.IDLE_PLAYERS ? config.quality.auras : 17; }
    public void refreshAura(String id) { var current = registry.get(id); for (var t : tracked.values()) if (t.aura.id().equals(id)) t.aura = current; }
    public Tracked local() { class_746 p = class_310.method_1551().field_1724; return p == null ? null : tracked.get(p.method_5667()); }

    /**
     * This works only when stationary or when movement is allowed. An active aura or a pending
     * manual request is cancelled and suppressed so the idle timer does not restart it; otherwise
     * a manual request is set and suppression is lifted.
     */
    public void manualToggle() { Tracked t = local(); if (t != null && (t.idle.stationary() || AnimePlusClient.CONFIG.allowMovement)) { if (t.session.state() == AuraSession.State.ACTIVE || t.manual) { t.manual = false; t.suppressed = true; } else { t.manual = true; t.suppressed = false; } } }
    public void clear() { tracked.clear(); remoteAuraIds.clear(); world = null; }

    public void tick(class_310 client, AuraConfig config) {
        // A change of world drops all tracked state and remote assignments.
        if (client.field_1687 != world) { clear(); world = client.field_1687; }
        if (world == null || client.field_1724 == null || client.method_1493()) return;
        ticks++; update(client.field_1724, true, client, config, true);
        // With remote auras off, only the local entry is kept.
        if (!config.enabled || !config.otherPlayers) { tracked.values().removeIf(t -> t.player != client.field_1724); return; }
        // The closest players claim the render budget first.
        List<class_1309> nearby = new ArrayList<>();
        for (var entity : world.method_18112()) if (entity instanceof class_1657 player && player != client.field_1724 && !player.method_31481()) nearby.add(player);
        nearby.sort(Comparator.comparingDouble(player -> player.method_5858(client.field_1724)));
        int remoteBudget = renderBudget(config) - 1; // One slot stays reserved for the local player.
        // Only the 128 nearest players are considered.
        for (var player : nearby.stream().limit(128L).toList()) {
            // Squared distance is compared with the squared setting; for example, a render
            // distance of 32 allows up to 1024.
            boolean allowedByDistance = player.method_5858(client.field_1724) <= config.renderDistance * config.renderDistance;
            boolean allowed = config.enabled && config.otherPlayers && allowedByDistance;
            // Players beyond the budget are still updated, so their idle timers keep running, but
            // they cannot be selected.
            update(player, false, client, config, allowed && remoteBudget > 0);
            // Only selected players use up budget.
            Tracked t = tracked.get(player.method_5667()); if (t.selected) remoteBudget--;
        }
        // Entries not updated this tick, including players past the nearest 128, are dropped
        // together with removed entities.
        tracked.values().removeIf(t -> t.seen != ticks || t.player.method_31481());
    }

    private boolean update(class_1309 player, boolean local, class_310 client, AuraConfig c, boolean withinVisibleBudget) {
        Tracked t = tracked.get(player.method_5667());
        // A fresh entry replaces one whose UUID maps to a different entity object.
        if (t == null || t.player != player) { t = new Tracked(player, local ? registry.get(c.selectedAura) : remoteAura(player, c)); tracked.put(player.method_5667(), t); }
        t.seen = ticks; var motion = player.method_18798(); double horizontal = motion.method_37268();
        boolean steering = local && (Math.abs(client.field_1724.field_3913.method_3128().field_1342) > .01 || Math.abs(client.field_1724.field_3913.method_3128().field_1343) > .01 || client.field_1724.field_3913.field_54155.comp_3163());
        boolean actionForbidden = !player.method_5805() || player.method_7325() || player.method_5765() || player.method_5681() || player.method_5799() || player.method_5771() || player.method_6128() || player instanceof class_1657 playerEntity && playerEntity.method_31549().field_7479 || player.method_6113();
        boolean requiresStationary = !local || !c.allowMovement;
        // A player counts as moving with any horizontal value of at least .0001 or a vertical
        // speed above .12.
        boolean moving = steering || player.method_5624() || !player.method_24828() || horizontal >= .0001 || Math.abs(motion.field_1351) > .12;
        boolean unstable = actionForbidden || requiresStationary && moving;
        // Each tick advances the detector by .05 seconds.
        t.idle.update(new IdleDetector.Sample(player.method_23317(), player.method_23318(), player.method_23321(), horizontal, player.method_24828(), unstable), .05);
        // Manual state ends as soon as the player can no longer hold an aura.
        if (actionForbidden || requiresStationary && !t.idle.stationary()) { t.manual = false; t.suppressed = false; }
        // A manual request skips the idle delay but not the stationary requirement.
        boolean wantAura = c.enabled && c.localAura && !actionForbidden && (!requiresStationary || t.idle.stationary()) && !t.suppressed && (t.manual || !requiresStationary || t.idle.ready(c.idleDelay));
        if (!local) {
            boolean stableSource = player.method_5805() && !player.method_7325() && !player.method_6113();
            t.remoteIdle.update(player.method_23317(), player.method_23318(), player.method_23321(), !stableSource, .05);
            boolean ready = stableSource && (c.remoteMode == AuraConfig.RemoteMode.ALL_PLAYERS || t.remoteIdle.ready(c.idleDelay));
            // A remote player stays selected while its session is still fading, but only inside
            // the budget; a new charge needs ready.
            t.selected = withinVisibleBudget && (ready || t.session.state() != AuraSession.State.INACTIVE); wantAura = withinVisibleBudget && ready;
            AuraDefinition remote = remoteAura(player, c);
            // A changed remote aura restarts the session from a reset.
            if (!remote.id().equals(t.aura.id())) { t.aura = remote; t.session.reset(); }
        } else t.selected = true;
        // When the local selection changes, a running aura is wound down first, and the swap
        // happens only once the session is inactive.
        if (local && !c.randomMode && !t.aura.id().equals(c.selectedAura)) { if (t.session.state() != AuraSession.State.INACTIVE) wantAura = false; else t.aura = registry.get(c.selectedAura); }
        // Random mode picks the next aura only at the start of a new activation.
        if (wantAura && t.session.state() == AuraSession.State.INACTIVE && local && c.randomMode) t.aura = AuraRandomizer.next(registry.all(), t.aura.id(), random);
        t.session.tick(wantAura, .05, t.aura.chargeSeconds(), c.fadeDuration);
        t.previousAnimationTime = t.animationTime; t.animationTime += .05 * c.animationSpeed;
        // Distant ground discovery samples slowly, but near or activating auras need a responsive anchor.
        int probeInterval = !local && player.method_5858(client.field_1724) >= 256 ? 20 : 4;
        if (!Double.isFinite(t.groundOffset) || ticks % probeInterval == 0 || probeInterval == 4 && t.session.state() == AuraSession.State.CHARGING) {
            class_2338 feet = class_2338.method_49637(player.method_23317(), player.method_23318() - .05, player.method_23321());
            class_265 shape = world.method_8320(feet).method_26220(world, feet);
            // The offset is the block's y plus the shape's top minus the player's y plus .018; for
            // example, 64 + 1.0 − 65.0 + .018 = .018. An empty shape gives NaN, which forces a
            // probe on the next tick.
            t.groundOffset = shape.method_1110() ? Double.NaN : feet.method_10264() + shape.method_1105(class_2350.class_2351.field_11052) - player.method_23318() + .018;
        }
        // Remote players report their eligibility regardless of the render budget.
        return local ? wantAura : player.method_5805() && !player.method_7325() && !player.method_6113() && (c.remoteMode == AuraConfig.RemoteMode.ALL_PLAYERS || t.remoteIdle.ready(c.idleDelay));
    }

    private AuraDefinition remoteAura(class_1309 player, AuraConfig config) {
        // With variety off, every remote player shares the configured remote aura.
        if (!config.remoteVariety) return registry.get(config.remoteAura);
        // Each UUID is assigned once and cached until clear(). The search starts at the UUID hash
        // modulo the built-in count and walks forward to the first id not yet assigned; for
        // example, with 5 built-ins, a start of 3, and 3 and 4 taken, index 0 is chosen. If every
        // id is taken, the hashed one is reused.
        return registry.get(remoteAuraIds.computeIfAbsent(player.method_5667(), id -> {
            Set<String> used = new HashSet<>(remoteAuraIds.values());
            int first = Math.floorMod(id.hashCode(), builtins.size());
            for (int offset = 0; offset < builtins.size(); offset++) {
                String candidate = builtins.get((first + offset) % builtins.size()).id();
                if (!used.contains(candidate)) return candidate;
            }
            return builtins.get(first).id();
        }));
    }
}
