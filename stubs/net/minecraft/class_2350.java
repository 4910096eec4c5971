// Stand-in for Minecraft 1.21.11's Direction (class_2350), for its Axis.
package net.minecraft;

public enum class_2350 {
    ;
    public enum class_2351 { field_11048, field_11052, field_11051 }
}
