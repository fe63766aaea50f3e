// Stand-in for the Bukkit/Paper API, not its code: only what HollowScanner and the stand-in server call.
// One player, Steve, whose messages, sounds and particles are printed as lines.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    public boolean op;
    public boolean online = true;
    private final UUID uniqueId = UUID.fromString("00000000-0000-0000-0000-00000000057e");
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Server server;

    public Player(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[Steve] " + message);
    }

    public void sendActionBar(String message) {
        sendMessage("action bar: " + message);
    }

    /**
     * The location is ignored and a line is printed to Steve, where Bukkit plays the sound there.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound + " " + volume + " " + pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        sendMessage("particle " + particle + " " + count);
    }

    public boolean hasPermission(String node) {
        return server.hasPermission(node, op);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return online;
    }

    public Location getLocation() {
        // Always 0.5 64 0.5; a real player's location follows its movement.
        return new Location(server.world, 0.5, 64, 0.5);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
