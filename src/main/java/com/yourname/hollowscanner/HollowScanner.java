package com.yourname.hollowscanner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * HollowScanner - A utility plugin
 * Detects underground cavities and dungeons when held in main hand
 * 
 * Features:
 * - Scanner item when held in main hand
 * - Real-time scanning for underground structures
 * - Visual and audio feedback for detection
 * - Configurable scanning range, depth and interval
 * 
 * Commands:
 * - /scanner - Give yourself a Hollow Scanner
 * - /scanner toggle - Toggle scanning on/off
 * - /scanner reload - Reload configuration
 */
public class HollowScanner extends JavaPlugin implements Listener {
    
    // Data structures for tracking active scanners and preferences
    private final Map<UUID, BukkitTask> activeScanners = new HashMap<>();
    private final Set<UUID> toggledOffPlayers = new HashSet<>();
    private final Map<UUID, Long> lastScanTime = new HashMap<>();
    
    // Configuration values
    private int scanRadius;
    private int scanDepth;
    private int scanInterval;
    private boolean enableParticles;
    private boolean enableSound;
    private boolean enableActionBar;
    private long cooldownTime;
    private Set<Material> dungeonBlocks;
    
    @Override
    public void onEnable() {
        // Save default config if it doesn't exist
        saveDefaultConfig();
        loadConfiguration();
        
        // Register events
        getServer().getPluginManager().registerEvents(this, this);
        
        // Plugin startup logging
        getLogger().info("HollowScanner plugin has been enabled!");
    }
    
    @Override
    public void onDisable() {
        // Cancel all active scanning tasks
        for (BukkitTask task : activeScanners.values()) {
            // Cancelling here also stops the per-tick hand checks. The player sets are not saved,
            // so toggles reset on restart.
            task.cancel();
        }
        activeScanners.clear();
        getLogger().info("HollowScanner plugin has been disabled!");
    }
    
    /**
     * Load configuration values from config.yml and defaults
     */
    private void loadConfiguration() {
        // Reload config from file
        reloadConfig();
        
        // Load scanner settings with defaults
        scanRadius = getConfig().getInt("scanner.radius", 8);
        scanDepth = getConfig().getInt("scanner.depth", 15);
        scanInterval = getConfig().getInt("scanner.interval", 40); // ticks between scans
        
        // Load feedback settings
        enableParticles = getConfig().getBoolean("feedback.particles", true);
        enableSound = getConfig().getBoolean("feedback.sound", true);
        enableActionBar = getConfig().getBoolean("feedback.actionbar", true);
        cooldownTime = getConfig().getLong("scanner.cooldown", 1000); // 1 second default
        
        // Load dungeon block types
        dungeonBlocks = new HashSet<>();
        List<String> blockNames = getConfig().getStringList("scanner.dungeon-blocks");
        // The defaults apply only when the list is missing or empty. A list whose names are all
        // invalid leaves the set empty, and then nothing is ever detected as a dungeon.
        if (blockNames.isEmpty()) {
            // Default dungeon blocks if none specified
            dungeonBlocks.add(Material.SPAWNER);
            dungeonBlocks.add(Material.CHEST);
            dungeonBlocks.add(Material.TRAPPED_CHEST);
            dungeonBlocks.add(Material.BARREL);
            dungeonBlocks.add(Material.SHULKER_BOX);
        } else {
            // Load custom dungeon blocks from config
            for (String blockName : blockNames) {
                try {
                    // Names must match the enum constant after upper-casing, so "trapped_chest"
                    // works but "trapped chest" is rejected and logged.
                    Material material = Material.valueOf(blockName.toUpperCase());
                    dungeonBlocks.add(material);
                } catch (IllegalArgumentException e) {
                    getLogger().warning("Invalid block type in config: " + blockName);
                }
            }
        }
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("scanner")) {
            return false;
        }
        
        // Console cannot use scanner commands
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players!");
            // Returning true suppresses the command's usage message; the final false for an
            // unknown subcommand shows it.
            return true;
        }
        
        Player player = (Player) sender;
        
        // No arguments - give scanner
        if (args.length == 0) {
            if (!player.hasPermission("hollowscanner.use")) {
                player.sendMessage(ChatColor.RED + "You don't have permission to use the scanner!");
                return true;
            }
            
            // Give player the Hollow Scanner item
            ItemStack scanner = createScannerItem();
            player.getInventory().addItem(scanner);
            player.sendMessage(ChatColor.GREEN + "You have received a Hollow Scanner!");
            return true;
        }
        
        // Process subcommands
        if (args[0].equalsIgnoreCase("toggle")) {
            // Unlike giving an item or reloading, toggling checks no permission. startScanning
            // still requires hollowscanner.use.
            UUID playerId = player.getUniqueId();
            if (toggledOffPlayers.contains(playerId)) {
                // Re-enable scanning
                toggledOffPlayers.remove(playerId);
                player.sendMessage(ChatColor.GREEN + "Hollow Scanner is now ON");
            } else {
                // Disable scanning and stop current scans
                toggledOffPlayers.add(playerId);
                // Turning the scanner back on does not restart a task; scanning resumes only on
                // the next held-item change onto a scanner.
                stopScanning(player);
                player.sendMessage(ChatColor.YELLOW + "Hollow Scanner is now OFF");
            }
            return true;
        }
        
        if (args[0].equalsIgnoreCase("reload")) {
            if (!player.hasPermission("hollowscanner.admin")) {
                player.sendMessage(ChatColor.RED + "You don't have permission to reload the config!");
                return true;
            }
            
            // Radius, depth, cooldown and the block set apply from the next scan. Running tasks
            // keep the interval they were scheduled with, and scanner items already given keep the
            // range and depth in their lore.
            loadConfiguration();
            player.sendMessage(ChatColor.GREEN + "HollowScanner configuration reloaded!");
            return true;
        }
        
        return false;
    }
    
    /**
     * Create a custom scanner item with metadata
     */
    private ItemStack createScannerItem() {
        ItemStack scanner = new ItemStack(Material.COMPASS);
        ItemMeta meta = scanner.getItemMeta();
        
        if (meta != null) {
            // Set item name and lore
            meta.setDisplayName(ChatColor.AQUA + "" + ChatColor.BOLD + "Hollow Scanner");
            List<String> lore = Arrays.asList(
                ChatColor.GRAY + "A mysterious device that detects",
                ChatColor.GRAY + "underground cavities and dungeons.",
                "",
                ChatColor.YELLOW + "Hold in main hand to activate",
                ChatColor.YELLOW + "Range: " + scanRadius + " blocks radius",
                ChatColor.YELLOW + "Depth: " + scanDepth + " blocks down",
                "",
                ChatColor.GREEN + "✦ Detects caves and hollow spaces",
                ChatColor.GREEN + "✦ Locates dungeon structures",
                ChatColor.GREEN + "✦ Finds hidden treasures"
            );
            meta.setLore(lore);
            scanner.setItemMeta(meta);
        }
        
        return scanner;
    }
    
    /**
     * Handle item switching - start/stop scanning based on held item
     */
    @EventHandler
    public void onPlayerItemHeld(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        // The event fires before the held slot changes, so both items are read by slot index;
        // getItemInMainHand would still return the previous item here.
        ItemStack newItem = player.getInventory().getItem(event.getNewSlot());
        ItemStack oldItem = player.getInventory().getItem(event.getPreviousSlot());
        
        // Check if player has scanner in main hand
        if (isScannerItem(newItem)) {
            startScanning(player);
        } else if (isScannerItem(oldItem)) {
            stopScanning(player);
        }
    }
    
    /**
     * Clean up when player leaves
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID playerId = event.getPlayer().getUniqueId();
        stopScanning(event.getPlayer());
        // Quitting clears the toggle-off choice, so scanning is on again at the next login.
        toggledOffPlayers.remove(playerId);
        lastScanTime.remove(playerId);
    }
    
    /**
     * Check if an item is a Hollow Scanner
     */
    private boolean isScannerItem(ItemStack item) {
        if (item == null || item.getType() != Material.COMPASS) {
            return false;
        }
        
        ItemMeta meta = item.getItemMeta();
        if (meta == null || !meta.hasDisplayName()) {
            return false;
        }
        
        // Scanner identity rests only on a compass whose display name contains this text, colour
        // codes included, so any compass renamed to include it also works. The name set in
        // createScannerItem must keep containing it.
        return meta.getDisplayName().contains("Hollow Scanner");
    }
    
    /**
     * Start scanning for a player
     */
    private void startScanning(Player player) {
        UUID playerId = player.getUniqueId();
        
        // Skip if scanning is disabled for this player or already running
        if (toggledOffPlayers.contains(playerId) || activeScanners.containsKey(playerId)) {
            return;
        }
        
        // Check permission
        if (!player.hasPermission("hollowscanner.use")) {
            return;
        }
        
        // Create a repeating task for scanning
        BukkitTask scanTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Double-check player is still online and holding scanner
                if (!player.isOnline() || !isScannerItem(player.getInventory().getItemInMainHand())) {
                    stopScanning(player);
                    return;
                }
                
                // Perform the scan
                performScan(player);
            }
        }.runTaskTimer(this, 0, scanInterval);
        
        // The task is recorded only after scheduling. The timer does not run it inline, so the
        // entry exists before any run can call stopScanning and remove it.
        activeScanners.put(playerId, scanTask);
        
        // Feedback to player
        if (enableActionBar) {
            player.sendActionBar(ChatColor.AQUA + "Hollow Scanner: " + ChatColor.GREEN + "ACTIVE");
        }
    }
    
    /**
     * Stop scanning for a player
     */
    private void stopScanning(Player player) {
        UUID playerId = player.getUniqueId();
        BukkitTask task = activeScanners.remove(playerId);
        if (task != null) {
            task.cancel();
        }
        
        // Show inactive status in the action bar
        if (enableActionBar && player.isOnline()) {
            player.sendActionBar(ChatColor.AQUA + "Hollow Scanner: " + ChatColor.RED + "INACTIVE");
        }
    }
    
    /**
     * Perform the actual scanning operation
     */
    private void performScan(Player player) {
        UUID playerId = player.getUniqueId();
        
        // Check cooldown
        long currentTime = System.currentTimeMillis();
        // The cooldown is in milliseconds and the timer period is in ticks (20 per second). With
        // the defaults, 40 ticks is 2 s, which exceeds the 1000 ms cooldown, so it never blocks.
        // With a 10-tick interval it lets every other run through. Entries persist across stop and
        // start until quit, so re-holding within the cooldown skips the first scan.
        if (lastScanTime.containsKey(playerId)) {
            long timeSince = currentTime - lastScanTime.get(playerId);
            if (timeSince < cooldownTime) {
                return; // Still in cooldown
            }
        }
        
        // The timestamp is stored before the world check, so a scan skipped for a null world still
        // uses up the cooldown.
        lastScanTime.put(playerId, currentTime);
        
        // Get player location for scanning
        Location playerLoc = player.getLocation();
        World world = playerLoc.getWorld();
        if (world == null) {
            return;
        }
        
        // Scan for underground structures
        ScanResult result = scanArea(world, playerLoc);
        
        // Provide feedback if something was found
        if (result.foundSomething()) {
            triggerDetectionFeedback(player, result);
        }
    }
    
    /**
     * Scan an area around the player for underground structures
     */
    private ScanResult scanArea(World world, Location center) {
        ScanResult result = new ScanResult();
        int centerX = center.getBlockX();
        int centerY = center.getBlockY();
        int centerZ = center.getBlockZ();
        
        // Scan in a cylinder pattern below the player
        for (int x = centerX - scanRadius; x <= centerX + scanRadius; x++) {
            for (int z = centerZ - scanRadius; z <= centerZ + scanRadius; z++) {
                // Check if within circular radius
                double distance = Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(z - centerZ, 2));
                if (distance > scanRadius) {
                    continue;
                }
                
                // Scan vertically downward
                for (int y = centerY; y >= centerY - scanDepth && y >= world.getMinHeight(); y--) {
                    Location loc = new Location(world, x, y, z);
                    Material blockType = world.getBlockAt(loc).getType();
                    
                    // Check for dungeon blocks
                    if (dungeonBlocks.contains(blockType)) {
                        result.dungeonBlocks++;
                        result.foundDungeon = true;
                    }
                    
                    // Check for cave air (air pockets underground)
                    if ((blockType == Material.AIR || blockType == Material.CAVE_AIR) && y < centerY - 2) {
                        // Check if this air block has solid blocks nearby (indicating a cave)
                        if (isCaveSpace(world, loc)) {
                            result.caveBlocks++;
                            result.foundCave = true;
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Check if an air block is part of a cave system
     */
    private boolean isCaveSpace(World world, Location airLoc) {
        // Simple cave detection - if air is surrounded by solid blocks, it's likely a cave
        int solidBlocks = 0;
        int totalChecked = 0;
        
        // Check 3x3x3 area around the air block
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue; // Skip center block
                    }
                    
                    Location checkLoc = airLoc.clone().add(dx, dy, dz);
                    Material blockType = world.getBlockAt(checkLoc).getType();
                    
                    if (blockType.isSolid()) {
                        solidBlocks++;
                    }
                    totalChecked++;
                }
            }
        }
        
        // If at least 60% of surrounding blocks are solid, it's likely a cave
        return (double) solidBlocks / totalChecked >= 0.6;
    }
    
    /**
     * Provide feedback to player when something is detected
     */
    private void triggerDetectionFeedback(Player player, ScanResult result) {
        // Sound feedback
        if (enableSound) {
            // A dungeon takes priority over a cave for the sound, pitch and particles.
            Sound sound = result.foundDungeon ? Sound.BLOCK_AMETHYST_BLOCK_CHIME : Sound.BLOCK_AMETHYST_BLOCK_STEP;
            player.playSound(player.getLocation(), sound, 0.5f, result.foundDungeon ? 1.5f : 1.0f);
        }
        
        // Particle effects
        if (enableParticles) {
            Location loc = player.getLocation().add(0, 1, 0);
            Particle particle = result.foundDungeon ? Particle.ENCHANT : Particle.SMOKE;
            int count = result.foundDungeon ? 10 : 5;
            player.spawnParticle(particle, loc, count, 0.5, 0.5, 0.5, 0.01);
        }
        
        // Action bar message
        if (enableActionBar) {
            // The caller only invokes this when something was found, so one of the branches below
            // always adds text.
            String message = ChatColor.AQUA + "Scanner: ";
            if (result.foundDungeon && result.foundCave) {
                message += ChatColor.GOLD + "DUNGEON & CAVE DETECTED!";
            } else if (result.foundDungeon) {
                message += ChatColor.GOLD + "DUNGEON DETECTED!";
            } else if (result.foundCave) {
                message += ChatColor.GREEN + "CAVE DETECTED!";
            }
            
            player.sendActionBar(message);
        }
    }
    
    /**
     * Data class to hold scan results
     */
    private static class ScanResult {
        boolean foundCave = false;
        boolean foundDungeon = false;
        int caveBlocks = 0;
        int dungeonBlocks = 0;
        
        boolean foundSomething() {
            return foundCave || foundDungeon;
        }
    }
}
