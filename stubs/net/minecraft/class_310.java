// Stand-in for Minecraft 1.21.11's MinecraftClient (class_310): world, local player, open screen, options, sounds and window, run as simulated ticks of 1/20 s, each followed by one frame.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690;
    public final class_327 font = new class_327();
    private final class_1144 sounds = new class_1144();
    private final class_1041 window;
    private class_634 connection;
    /** Vertices drawn in the last frame, per render layer, and that frame's world render state. */
    public final Map<String, Integer> frameVertices = new TreeMap<>();
    public WorldRenderState lastFrame;
    public double mouseX, mouseY;

    public class_310(Path gameDir, class_1041 window) { instance = this; this.window = window; field_1690 = new class_315(gameDir); }
    public static class_310 method_1551() { return instance; }
    public class_1144 method_1483() { return sounds; }
    public class_1041 method_22683() { return window; }
    /** As in single player: a screen that pauses the game pauses it. */
    public boolean method_1493() { return field_1755 != null && field_1755.method_25421(); }
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.init(this, window.scaledWidth(), window.scaledHeight());
    }

    /** Enters a world whose floor of full blocks has its top at y 64, with the local player standing on it. */
    public void joinWorld() { field_1687 = new class_638(64); field_1724 = new class_746("Player", .5, 64, .5); field_1687.players.add(field_1724); connection = new class_634(); }
    public void disconnect() { if (connection != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this); field_1687 = null; field_1724 = null; connection = null; }

    public void tick() {
        if (field_1687 != null && !method_1493()) for (class_1657 player : List.copyOf(field_1687.players)) player.tick(field_1687);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (!method_1493()) sounds.tick();
        frameVertices.clear();
        if (field_1687 != null) render();
    }

    private void render() {
        WorldRenderState state = new WorldRenderState();
        for (class_1657 player : field_1687.players) { class_10055 avatar = new class_10055(); avatar.field_53528 = player.method_5628(); state.field_61735.add(avatar); }
        double behind = switch (field_1690.perspective) { case FIRST_PERSON -> 0; case THIRD_PERSON_BACK -> -4; case THIRD_PERSON_FRONT -> 4; };
        // The eye sits a fixed 1.62 above the feet, and third person only shifts the camera 4
        // blocks along the z axis, whereas the game follows the player's current eye height and
        // pulls the camera back along its view direction.
        class_243 camera = new class_243(field_1724.method_23317(), field_1724.method_23318() + 1.62, field_1724.method_23321() + behind);
        class_4587 matrices = new class_4587();
        class_4597.class_4598 consumers = class_4597.method_22991(new class_9799(1 << 18));
        Frame frame = new Frame(state, new class_9779(1F), new class_4184(camera, field_1724.field_6283), new class_4604(), matrices, consumers);
        // Only these three world render events fire, once each and in this order, whereas the game
        // fires more of them during a frame.
        WorldRenderEvents.END_EXTRACTION.invoker().endExtraction(frame);
        WorldRenderEvents.BEFORE_ENTITIES.invoker().render(frame);
        WorldRenderEvents.END_MAIN.invoker().render(frame);
        consumers.method_22993();
        if (matrices.depth() != 1) throw new IllegalStateException("Pose stack not empty");
        lastFrame = state;
    }
    public void drawn(String layer, int vertices) { frameVertices.merge(layer, vertices, Integer::sum); }

    /** Writes the open screen, drawn over a plain sky, as a PNG the size of the scaled GUI. */
    public void screenshot(Path file) throws IOException {
        BufferedImage image = new BufferedImage(window.scaledWidth(), window.scaledHeight(), BufferedImage.TYPE_INT_ARGB);
        class_332 graphics = new class_332(image, font);
        graphics.method_25294(0, 0, image.getWidth(), image.getHeight(), field_1687 == null ? 0xFF202020 : 0xFF7EA6E0);
        if (field_1755 != null) { field_1755.method_25420(graphics, (int) mouseX, (int) mouseY, 0); field_1755.method_25394(graphics, (int) mouseX, (int) mouseY, 0); }
        ImageIO.write(image, "png", file.toFile());
    }

    private record Frame(WorldRenderState worldState, class_9779 tickCounter, class_4184 camera, class_4604 frustum, class_4587 matrices, class_4597 consumers) implements WorldExtractionContext, WorldRenderContext {}
}
