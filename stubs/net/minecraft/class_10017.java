// Stand-in for Minecraft 1.21.11's EntityRenderState (class_10017), with the data slots Fabric API adds to it.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

public class class_10017 {
    public final Map<RenderStateDataKey<?>, Object> data = new LinkedHashMap<>();
    @SuppressWarnings("unchecked") public <T> T getData(RenderStateDataKey<T> key) { return (T) data.get(key); }
    public <T> void setData(RenderStateDataKey<T> key, T value) { data.put(key, value); }
}
