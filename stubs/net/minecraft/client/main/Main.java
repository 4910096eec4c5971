// Stand-in for the game's main class: starts the client in a world, loads the mods' entrypoints as Fabric Loader does, and reads the player's input line by line from standard input.
package net.minecraft.client.main;

import com.prirenex.animeplus.client.AnimePlusClient;
import com.prirenex.animeplus.client.AuraManager;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.terraformersmc.modmenu.api.ModsScreen;

import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.EntityLightSourceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10055;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1041;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_241;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5498;
import net.minecraft.class_746;

public final class Main {
    private static class_310 client;
    private static final List<ConfigScreenFactory<?>> configScreens = new ArrayList<>();
    private static final EntityLightSourceManager lights = new EntityLightSourceManager();

    /** Arguments: the game directory (default "run"), and optionally --width, --height and --scale of the window. */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path gameDir = Path.of("run"); int width = 1920, height = 1080, scale = 2;
        // Options take the next argument as a number, and any other argument becomes the game
        // directory, whereas Minecraft's main reads the directory from a --gameDir option.
        for (int i = 0; i < args.length; i++) switch (args[i]) {
            case "--width" -> width = Integer.parseInt(args[++i]);
            case "--height" -> height = Integer.parseInt(args[++i]);
            case "--scale" -> scale = Integer.parseInt(args[++i]);
            default -> gameDir = Path.of(args[i]);
        }
        FabricLoader loader = FabricLoader.start(gameDir);
        client = new class_310(loader.getGameDir(), new class_1041(width, height, scale));
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        // Only the first collected factory is ever opened, by the modmenu command, whereas Mod
        // Menu opens the config screen of whichever mod is picked in its list.
        for (ModMenuApi api : loader.getEntrypoints("modmenu", ModMenuApi.class)) configScreens.add(api.getModConfigScreenFactory());
        for (DynamicLightsInitializer init : loader.getEntrypoints("lambdynlights:initializer", DynamicLightsInitializer.class)) init.onInitializeDynamicLights(() -> lights);
        lights.load();
        client.joinWorld();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Commands are read line by line until input ends or a line reads quit, whereas
        // Minecraft's main runs the game's render loop and reads nothing from standard input.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try { run(line.trim()); }
            catch (RuntimeException e) { System.out.println("error: " + e); }
            System.out.flush();
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }

    private static void run(String line) throws IOException {
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] a = line.split("\\s+");
        class_746 player = client.field_1724;
        switch (a[0]) {
            case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) client.tick(); }
            case "key" -> key(class_3675.codeOf(line.substring(4).trim()));
            case "click", "press" -> { mouse(a); int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                if (client.field_1755 == null) { class_304.onKeyPressed(class_3675.class_307.field_1672.method_1447(button)); return; }
                client.field_1755.method_25402(click(button), false);
                if (a[0].equals("click") && client.field_1755 != null) client.field_1755.method_25406(click(button)); }
            case "release" -> { mouse(a); if (client.field_1755 != null) client.field_1755.method_25406(click(a.length > 3 ? Integer.parseInt(a[3]) : 0)); }
            case "drag" -> { double x0 = client.mouseX, y0 = client.mouseY; mouse(a); if (client.field_1755 != null) client.field_1755.method_25403(click(0), client.mouseX - x0, client.mouseY - y0); }
            case "mouse" -> { mouse(a); if (client.field_1755 != null) client.field_1755.method_16014(client.mouseX, client.mouseY); }
            case "scroll" -> { mouse(a); if (client.field_1755 != null) client.field_1755.method_25401(client.mouseX, client.mouseY, 0, Double.parseDouble(a[3])); }
            // Each character reaches the screen only as a typed character, with no key press
            // before it, whereas in Minecraft a keystroke gives both a key event and a character
            // event.
            case "type" -> { if (client.field_1755 != null) for (char c : line.substring(4).trim().toCharArray()) client.field_1755.charTyped(c); }
            case "move" -> player.field_3913.movement = new class_241(0, a[1].equals("on") ? 1 : 0);
            case "jump" -> player.field_3913.field_54155 = new net.minecraft.class_10185(true);
            case "player" -> { boolean on = a[2].equals("on"); switch (a[1]) {
                case "sneak" -> player.sneaking = on; case "sprint" -> player.sprinting = on; case "swim" -> player.swimming = player.inWater = on;
                case "fly" -> player.method_31549().field_7479 = on; case "use" -> player.usingItem = on; case "glide" -> player.gliding = on;
                case "hold" -> player.mainHand = on ? new class_1799(class_1802.field_8598) : class_1799.EMPTY;
                default -> throw new IllegalArgumentException("Unknown player flag: " + a[1]); } }
            case "remote" -> {
                double x = Double.parseDouble(a[2]), y = Double.parseDouble(a[3]), z = Double.parseDouble(a[4]);
                class_1657 remote = remote(a[1]);
                if (remote == null) client.field_1687.players.add(new class_1657(a[1], x, y, z)); else remote.method_5814(x, y, z);
            }
            case "leave" -> { class_1657 remote = Objects.requireNonNull(remote(a[1]), "No such player"); remote.remove(); client.field_1687.players.remove(remote); }
            case "disconnect" -> client.disconnect();
            case "modmenu" -> { ModsScreen mods = new ModsScreen(); client.method_1507(mods); client.method_1507(configScreens.getFirst().create(mods)); }
            case "screenshot" -> client.screenshot(Path.of(line.substring(10).trim()));
            case "state" -> state();
            default -> System.out.println("error: unknown command " + a[0]);
        }
    }

    /**
     * With no screen open, code 294 (F5) is fixed here to cycle first person, back and front
     * before any key binding sees it, whereas in Minecraft the perspective key is an ordinary
     * binding that defaults to F5 and can be rebound.
     */
    private static void key(int code) {
        if (client.field_1755 != null) client.field_1755.method_25404(new class_11908(code));
        else if (code == 294) client.field_1690.perspective = class_5498.values()[(client.field_1690.perspective.ordinal() + 1) % 3];
        else class_304.onKeyPressed(class_3675.class_307.field_1668.method_1447(code));
    }
    private static void mouse(String[] a) { client.mouseX = Double.parseDouble(a[1]); client.mouseY = Double.parseDouble(a[2]); }
    private static class_11909 click(int button) { return new class_11909(client.mouseX, client.mouseY, new class_11910(button, 0)); }
    private static class_1657 remote(String name) { return client.field_1687.players.stream().filter(p -> p.name.equals(name) && p != client.field_1724).findFirst().orElse(null); }

    /** Prints what the game shows of the mod: auras, frame, sounds, lights, pose, screen and settings. */
    private static void state() {
        AuraManager.Tracked local = AnimePlusClient.MANAGER.local();
        System.out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
        System.out.println("auras enabled: " + AnimePlusClient.CONFIG.enabled);
        System.out.println("local: " + (local == null ? "none" : describe(local) + String.format(Locale.ROOT, " idle=%.2fs", local.idle.idleSeconds())));
        System.out.println("visible: " + String.join(", ", AnimePlusClient.MANAGER.visible().stream().map(t -> ((class_1657) t.player).name + "=" + describe(t)).toList()));
        System.out.println("vertices: " + client.frameVertices);
        System.out.println("sounds: " + String.join(", ", client.method_1483().playing.stream().map(s -> String.format(Locale.ROOT, "%s volume=%.3f pitch=%.2f", s.id(), s.volume(), s.pitch())).toList()));
        if (client.field_1687 != null) System.out.println("light: " + String.join(", ", client.field_1687.players.stream().map(p -> p.name + "=" + lights.luminance(p, class_1299.field_6097)).toList()));
        System.out.println("pose: " + (client.lastFrame == null || client.field_1724 == null ? "none" : client.lastFrame.field_61735.stream()
            .filter(s -> s instanceof class_10055 avatar && avatar.field_53528 == client.field_1724.method_5628()).flatMap(s -> s.data.values().stream()).filter(Objects::nonNull).findFirst().map(Object::toString).orElse("none")));
        System.out.println("perspective: " + client.field_1690.perspective);
        System.out.println("settings: " + FabricLoader.getInstance().getConfigDir().resolve("animeplus.json"));
    }
    private static String describe(AuraManager.Tracked t) { return String.format(Locale.ROOT, "%s %s %.3f", t.aura.id(), t.session.state(), t.session.opacity(1)); }
}
