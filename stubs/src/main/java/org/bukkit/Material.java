// Stand-in for the Bukkit/Paper API, not its code: only what HollowScanner and the stand-in server call.
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, COMPASS, STONE, SPAWNER, CHEST, TRAPPED_CHEST, BARREL, SHULKER_BOX;

    public boolean isSolid() {
        return this != AIR && this != CAVE_AIR && this != COMPASS;
    }
}
