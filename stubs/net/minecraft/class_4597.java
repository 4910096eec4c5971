// Stand-in for Minecraft 1.21.11's VertexConsumerProvider (class_4597) and its Immediate: buffers per render layer; drawing adds their vertex counts to the frame.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);
    static class_4598 method_22991(class_9799 allocator) { return new class_4598(allocator); }

    class class_4598 implements class_4597 {
        private final class_9799 allocator;
        private final Map<String, Integer> pending = new TreeMap<>();
        class_4598(class_9799 allocator) { this.allocator = allocator; }
        @Override public class_4588 method_73477(class_1921 layer) {
            if (allocator.closed) throw new IllegalStateException("Buffer allocator is closed");
            return new class_4588() {
                @Override public class_4588 method_22912(float x, float y, float z) { pending.merge(layer.name(), 1, Integer::sum); return this; }
                @Override public class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }
            };
        }
        /** Draws every buffered layer: its vertices count toward the frame being rendered. */
        public void method_22993() { pending.forEach(class_310.method_1551()::drawn); pending.clear(); }
    }
}
