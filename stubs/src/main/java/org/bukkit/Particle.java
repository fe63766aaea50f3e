// Stand-in for the Bukkit/Paper API, not its code: only what HollowScanner and the stand-in server call.
package org.bukkit;

public enum Particle {
    ENCHANT, SMOKE
}
