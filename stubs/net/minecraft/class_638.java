// Stand-in for Minecraft 1.21.11's ClientWorld (class_638): a flat floor of full blocks and the players in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    public final int floorY;
    public final List<class_1657> players = new ArrayList<>();
    /** Blocks below floorY are full, so a player standing on the floor has its feet at floorY. */
    public class_638(int floorY) { this.floorY = floorY; }
    public Iterable<class_1297> method_18112() { return new ArrayList<>(players); }
    public class_2680 method_8320(class_2338 pos) { return new class_2680(pos.method_10264() < floorY); }
}
