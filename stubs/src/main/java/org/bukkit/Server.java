// Stand-in for the server, not a server: it loads the plug-in named in plugin.yml, routes its commands,
// ticks its tasks only when the console says so, and holds one world and one player, Steve.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final PrintStream out;
    public final World world = new World();
    private final Player player = new Player(this);
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final Map<String, Map<String, Object>> commands;
    private final Map<String, Map<String, Object>> permissions;
    private final JavaPlugin plugin;
    private long tick;

    /** Loads the plug-in with its data folder in root's plugins folder, and enables it. */
    @SuppressWarnings("unchecked")
    public Server(File root, PrintStream out) throws Exception {
        this.out = out;
        console = message -> out.println("[console] " + message);
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name));
        plugin.onEnable();
    }

    /** Sets the server up in the working folder and reads console lines until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (server.console(line == null ? "stop" : line));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs the task first after delay ticks (at least one), then every period ticks until cancelled. */
    public BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, tick + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** True where plugin.yml gives the node default true, or default op and the player is op. */
    public boolean hasPermission(String node, boolean op) {
        Object value = permissions.getOrDefault(node, Map.of()).getOrDefault("default", "op");
        return "true".equals(String.valueOf(value)) || op && "op".equals(value);
    }

    /** Handles one console line; returns false after stop. */
    public boolean console(String line) throws Exception {
        if (line.startsWith("/")) {
            dispatch(player, line.substring(1));
            return true;
        }
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "setblock" -> world.setType(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3]), Material.valueOf(words[4].toUpperCase()));
            case "hold" -> {
                int slot = Integer.parseInt(words[1]);
                pluginManager.callEvent(new PlayerItemHeldEvent(player, player.getInventory().heldSlot, slot));
                player.getInventory().heldSlot = slot;
            }
            case "tick" -> {
                for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) {
                    tick();
                }
            }
            case "op" -> player.op = true;
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                player.online = false;
            }
            case "stop" -> {
                plugin.onDisable();
                return false;
            }
            default -> dispatch(console, line);
        }
        return true;
    }

    /** Hands a command declared in plugin.yml to the plug-in, and the usage back when it returns false. */
    private void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        String label = words[0].toLowerCase();
        Map<String, Object> command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
        }
    }

    /** Lets 50 ms pass, then runs the tasks that are due. */
    private void tick() throws InterruptedException {
        Thread.sleep(50);
        tick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.due <= tick) {
                task.due += task.period;
                task.task.run();
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
