/*
 * Tests the HollowScanner plug-in end to end by building a Server on a temporary folder, typing
 * console lines into it and checking the text it prints. start builds the server and can first
 * write config.yml; type then clears the shared buffer so each call returns only what its own
 * lines printed. Every test must call start before type, since server is null until then.
 * writeConfig can also be called later, before a /scanner reload.
 */
package com.yourname.hollowscanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the stand-in server, line by line as its console does.
 */
class HollowScannerTest {
    /**
     * Config text with interval 1 and cooldown 0; the tests that use it expect feedback on the
     * first tick after hold.
     */
    private static final String FAST = "scanner:\n  interval: 1\n  cooldown: 0\n";

    /**
     * JUnit gives each test a fresh empty folder, so a config.yml written by one test never
     * reaches another.
     */
    @TempDir
    File root;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /**
     * Starts the server, after writing config.yml when a text is given, and returns what it printed.
     */
    private String start(String... config) throws Exception {
        // The Server constructor enables the plug-in, so any config must be on disk before it
        // runs.
        if (config.length > 0) {
            writeConfig(config[0]);
        }
        // Autoflush is on, so out.toString sees each printed line at once.
        server = new Server(root, new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Writes the plug-in's config.yml.
     */
    private void writeConfig(String text) throws Exception {
        // Must match the data folder Server builds from the name in plugin.yml:
        // root/plugins/<name>.
        Path config = root.toPath().resolve("plugins/HollowScanner/config.yml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, text);
    }

    /**
     * Types the lines at the console and returns what they printed.
     */
    private String type(String... lines) throws Exception {
        // Cleared first so the result holds only these lines' output, not the enable message or
        // earlier calls.
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void enableWritesDefaultConfigAndStopCancelsScans() throws Exception {
        assertTrue(start().contains("HollowScanner plugin has been enabled!"));
        // Reads the project's resource relative to the working directory, so the test must run
        // from the project root.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")),
                Files.readString(root.toPath().resolve("plugins/HollowScanner/config.yml")));
        // Server keeps ticking any task not cancelled, so the silent tick after stop holds only if
        // onDisable cancelled the scan.
        assertTrue(type("/scanner", "setblock 3 55 2 chest", "hold 0", "stop").contains("has been disabled!"));
        assertEquals("", type("tick"));
    }

    @Test
    void scannerCommandGivesItemAndRefusesConsoleAndWrongSubcommand() throws Exception {
        start();
        String given = type("/scanner");
        // addItem prints the slot, the display name and the lore joined by " | ", so slot 0 is the
        // first free slot.
        assertTrue(given.contains("[Steve] slot 0: " + ChatColor.AQUA + ChatColor.BOLD + "Hollow Scanner | "));
        assertTrue(given.contains("Range: 8 blocks radius | " + ChatColor.YELLOW + "Depth: 15 blocks down"));
        // Without a leading slash the line is dispatched from the console sender.
        assertTrue(type("scanner").contains("[console] " + ChatColor.RED + "This command can only be used by players!"));
        // A false return from onCommand makes Server print the usage with <command> replaced by
        // the label.
        assertEquals("[Steve] /scanner [toggle|reload]" + System.lineSeparator(), type("/scanner bogus"));
    }

    @Test
    void toggleOffStopsScanAndOnWaitsForNextHold() throws Exception {
        start(FAST);
        // Steve stands at block 0 64 0, so this chest lies 9 below him and inside the scanned
        // area.
        assertTrue(type("/scanner", "setblock 3 55 2 chest", "hold 0", "tick").contains("sound"));
        assertTrue(type("/scanner toggle").contains("Hollow Scanner is now OFF"));
        assertEquals("", type("tick 2"));
        assertTrue(type("/scanner toggle").contains("Hollow Scanner is now ON"));
        // Turning the scanner back on does not start a scan by itself; only the next hold does.
        assertEquals("", type("tick"));
        assertTrue(type("hold 0", "tick").contains("sound"));
    }

    @Test
    void reloadNeedsOpAndTakesChangedConfig() throws Exception {
        start();
        assertTrue(type("/scanner reload").contains("You don't have permission to reload the config!"));
        writeConfig("scanner:\n  radius: 5\n");
        // op must come first, because the permission check reads the op flag when reload runs.
        String reloaded = type("op", "/scanner reload", "/scanner");
        assertTrue(reloaded.contains("HollowScanner configuration reloaded!"));
        assertTrue(reloaded.contains("Range: 5 blocks radius"));
    }

    @Test
    void holdingScannerReportsDungeonAndCaveUntilMovedOff() throws Exception {
        start(FAST);
        String found = type("/scanner", "setblock 3 55 2 chest", "setblock -2 52 1 cave_air", "hold 0", "tick");
        assertTrue(found.contains("[Steve] sound BLOCK_AMETHYST_BLOCK_CHIME 0.5 1.5"));
        assertTrue(found.contains("[Steve] particle ENCHANT 10"));
        assertTrue(found.contains("DUNGEON & CAVE DETECTED!"));
        // Slot 1 is empty, so moving to it stops the scan.
        assertTrue(type("hold 1").contains("INACTIVE"));
        assertEquals("", type("tick 2"));
    }

    @Test
    void quitStopsScan() throws Exception {
        start(FAST);
        type("/scanner", "setblock 3 55 2 chest", "hold 0");
        assertTrue(type("quit").contains("INACTIVE"));
    }

    @Test
    void scanCoversCylinderBelowAndEnclosedAirOnly() throws Exception {
        start(FAST);
        type("/scanner", "hold 0");
        // Each is just outside: 6,6 lies about 8.49 from the centre, past radius 8; y 48 is 16
        // below y 64, past depth 15; one air block at y 62 alone is not reported.
        assertEquals("", type("setblock 6 55 6 chest", "setblock 0 48 0 chest", "setblock 0 62 0 air", "tick"));
        // At 8,0 the distance is exactly 8, so the edge of the radius counts.
        assertTrue(type("setblock 8 55 0 chest", "tick").contains("DUNGEON DETECTED!"));
        // Depth 15 below y 64 reaches y 49.
        assertTrue(type("setblock 8 55 0 stone", "setblock 0 49 0 chest", "tick").contains("DUNGEON DETECTED!"));
        String cave = type("setblock 0 49 0 stone", "setblock 0 61 0 air", "tick");
        assertTrue(cave.contains("[Steve] sound BLOCK_AMETHYST_BLOCK_STEP 0.5 1.0"));
        assertTrue(cave.contains("[Steve] particle SMOKE 5"));
        assertTrue(cave.contains("Scanner: " + ChatColor.GREEN + "CAVE DETECTED!"));
        // Opening y 61 and 62 over the whole 19 by 19 square, one block past the radius on each
        // side, leaves no pocket the next tick reports.
        for (int x = -9; x <= 9; x++) {
            for (int z = -9; z <= 9; z++) {
                type("setblock " + x + " 61 " + z + " air", "setblock " + x + " 62 " + z + " air");
            }
        }
        assertEquals("", type("tick"));
    }

    @Test
    void configChoosesDungeonBlocksAndSilencesFeedback() throws Exception {
        // The bad name is reported on enable and skipped; the list replaces chest, which is no
        // longer found.
        assertTrue(start(FAST + "  dungeon-blocks: [barrel, nope]\n").contains("Invalid block type in config: nope"));
        type("/scanner", "setblock 3 55 2 chest", "hold 0");
        assertEquals("", type("tick"));
        assertTrue(type("setblock 2 55 2 barrel", "tick").contains("DUNGEON DETECTED!"));
        // With all three feedback kinds off, a scan that still finds the barrel prints nothing.
        writeConfig(FAST + "feedback:\n  particles: false\n  sound: false\n  actionbar: false\n");
        type("op", "/scanner reload");
        assertEquals("", type("tick"));
    }

    @Test
    void cooldownSkipsScansWithinIt() throws Exception {
        start("scanner:\n  interval: 1\n");
        type("/scanner", "setblock 3 55 2 chest", "hold 0");
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts "sound";
        // two ticks yield only one.
        assertEquals(1, type("tick 2").split("sound", -1).length - 1);
    }
}
