// Stand-in for Fabric API's WorldRenderContext: what the world-render events see of a frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.WorldRenderState;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
    WorldRenderState worldState();
    class_4587 matrices();
    class_4597 consumers();
}
