// Stand-in for the Bukkit/Paper API, not its code: only what HollowScanner and the stand-in server call.
package org.bukkit;

public enum Sound {
    BLOCK_AMETHYST_BLOCK_CHIME, BLOCK_AMETHYST_BLOCK_STEP
}
