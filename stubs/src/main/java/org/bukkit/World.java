// Stand-in for the Bukkit/Paper API, not its code: only what HollowScanner and the stand-in server call.
// One world: STONE below y 64, AIR from y 64 up, any block changeable.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final Map<List<Integer>, Material> changed = new HashMap<>();

    public int getMinHeight() {
        return -64;
    }

    public Block getBlockAt(Location loc) {
        Material natural = loc.getBlockY() < 64 ? Material.STONE : Material.AIR;
        return new Block(changed.getOrDefault(List.of(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()), natural));
    }

    public void setType(int x, int y, int z, Material type) {
        changed.put(List.of(x, y, z), type);
    }
}
