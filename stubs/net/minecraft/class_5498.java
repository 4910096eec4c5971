// Stand-in for Minecraft 1.21.11's Perspective (class_5498): first person or one of the third-person views.
package net.minecraft;

public enum class_5498 {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;
    public boolean method_31034() { return this == FIRST_PERSON; }
}
