// Stand-in for Minecraft 1.21.11's BufferAllocator (class_9799): vertex memory of a given size, freed by close.
package net.minecraft;

public class class_9799 implements AutoCloseable {
    public final int size;
    public boolean closed;
    public class_9799(int size) { this.size = size; }
    @Override public void close() { closed = true; }
}
