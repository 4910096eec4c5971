// Stand-in for Minecraft 1.21.11's MovingSoundInstance (class_1101): a sound ticked by the sound manager until it is done.
package net.minecraft;

public abstract class class_1101 implements class_1113 {
    private final class_3414 sound;
    protected float field_5442 = 1, field_5441 = 1;
    protected boolean field_5446, field_18936;
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
    private boolean done;
    protected class_1101(class_3414 sound, class_3419 category, class_5819 random) { this.sound = sound; }
    public abstract void method_16896();
    public boolean method_4793() { return done; }
    protected final void method_24876() { done = true; }
    @Override public class_2960 id() { return sound.id(); }
    @Override public float volume() { return field_5442; }
    @Override public float pitch() { return field_5441; }
}
