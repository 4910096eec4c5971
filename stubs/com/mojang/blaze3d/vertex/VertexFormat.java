// Stand-in for Minecraft 1.21.11's VertexFormat and its draw mode (class_5596).
package com.mojang.blaze3d.vertex;

public final class VertexFormat {
    public enum class_5596 { field_27382 }
}
