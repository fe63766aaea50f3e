// Stand-in for the Bukkit/Paper API, not its code: only what HollowScanner and the stand-in server call.
package org.bukkit;

public enum ChatColor {
    GRAY('7'), GOLD('6'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
