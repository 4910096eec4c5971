// Stand-in for Fabric API's WorldExtractionContext: what the extraction event sees of a frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.WorldRenderState;
import net.minecraft.class_4184;
import net.minecraft.class_4604;
import net.minecraft.class_9779;

public interface WorldExtractionContext {
    WorldRenderState worldState();
    class_9779 tickCounter();
    class_4184 camera();
    class_4604 frustum();
}
