// Stand-in for Fabric API's WorldRenderEvents: the extraction, before-entities and end-main hooks of a frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<EndExtraction> END_EXTRACTION = new Event<>(listeners -> context -> listeners.forEach(l -> l.endExtraction(context)));
    public static final Event<Render> BEFORE_ENTITIES = new Event<>(listeners -> context -> listeners.forEach(l -> l.render(context)));
    public static final Event<Render> END_MAIN = new Event<>(listeners -> context -> listeners.forEach(l -> l.render(context)));
    public interface EndExtraction { void endExtraction(WorldExtractionContext context); }
    public interface Render { void render(WorldRenderContext context); }
}
