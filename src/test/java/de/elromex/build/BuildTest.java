/*
 * Runs the Build plug-in's compiled classes inside the test server and checks what its commands,
 * tab completion and block checks print and what they leave in its YAML files. Before each test,
 * start builds a fresh server in a new temporary folder, enables the plug-in, and joins an op
 * named Alex and a non-op named Steve. Each test then feeds console lines through run, which
 * clears the captured output first, and compares the printed text, where each message shows as
 * "[receiver] text". flag and load read the files back from disk, so only what the plug-in saved
 * counts.
 */
package de.elromex.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in as built in target/classes through the stand-in server, as a console would. */
class BuildTest {

    /**
     * Expected both as the saved Plugin.Prefix and at the head of most messages; the hint for a
     * wrong true/false value comes without it.
     */
    private static final String PREFIX = "§6[§aBuild§6] ";
    /**
     * Message keys that both language files must hold after enable; a missing key fails with that
     * file and key named.
     */
    private static final String[] KEYS = {"BuildFalse1", "BuildFalse2", "BuildFalseTarget", "doBuildFalse",
        "doBreakFalse", "BuildTrue", "BuildTrueTarget", "languageTrue1", "languageTrue2", "use", "useL", "usecmd",
        "usecmdL", "nopermission1", "nopermission2", "offline"};

    /**
     * JUnit gives each test its own empty folder, so files written by one test never reach
     * another.
     */
    @TempDir
    File folder;
    /**
     * Collects everything the server prints to players and console; run reads and clears it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Each test builds a new server, which also becomes the one Bukkit's static methods reach;
        // autoflush puts every println into printed at once.
        server = new Server(folder, new File("target/classes"), new PrintStream(printed, true, StandardCharsets.UTF_8));
        server.start();
        // Alex joins as op and so passes every permission check; Steve passes none.
        run("join Alex op", "join Steve");
    }

    /** Carries out console lines and returns what they printed. */
    private String run(String... lines) {
        // Drops earlier output, such as the join notices, so the result holds only what these
        // lines printed.
        printed.reset();
        for (String line : lines) {
            server.handle(line);
        }
        // Decoded as UTF-8, as the stream was written, so § and ü compare correctly.
        return printed.toString(StandardCharsets.UTF_8);
    }

    private File file(String name) {
        return new File(folder, "plugins/Build/" + name);
    }

    private FileConfiguration load(String name) {
        return YamlConfiguration.loadConfiguration(file(name));
    }

    /** The flag saved in config.yml for that online player. */
    private String flag(String player) {
        // Null when the plug-in stored nothing; the player must be online, since Bukkit.getPlayer
        // gives null otherwise and this call then throws.
        return load("config.yml").getString("build." + Bukkit.getPlayer(player).getUniqueId());
    }

    private void replace(String name, String from, String to) throws IOException {
        Path path = file(name).toPath();
        // Replaces every occurrence as plain text, so the from string must appear only where the
        // change is meant.
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    @Test
    void enableWritesTheFilesAndKeepsEdits() throws Exception {
        assertEquals(PREFIX, load("config.yml").getString("Plugin.Prefix"));
        assertEquals("de_DE", load("config.yml").getString("Plugin.language"));
        for (String language : new String[] {"de_DE.yml", "en_US.yml"}) {
            for (String key : KEYS) {
                assertTrue(load(language).isSet(key), language + " lacks " + key);
            }
        }
        // Edits on disk take effect only through reload, which disables the plug-in and loads it
        // again from its files.
        replace("config.yml", "de_DE", "en_US");
        replace("en_US.yml", "The player is not online!", "Nobody of that name here!");
        run("reload");
        assertEquals("en_US", load("config.yml").getString("Plugin.language"));
        // The edited text coming back shows that enabling again read en_US.yml as it stood rather
        // than rewriting it.
        assertTrue(run("Alex /Build Nobody true").contains("[Alex] " + PREFIX + "§cNobody of that name here!"));
    }

    @Test
    void buildStoresTheFlagAndTellsBoth() {
        String said = run("Alex /Build Steve true");
        assertTrue(said.contains("[Alex] " + PREFIX + "§a Der Spieler §6Steve§akann nun bauen / ababauen!"));
        assertTrue(said.contains("[Steve] " + PREFIX + "§aDu kannst nun bauen / ababauen!"));
        assertEquals("true", flag("Steve"));
        said = run("Alex /Build Steve false");
        assertTrue(said.contains("[Alex] " + PREFIX + "§a Der Spieler §6Steve§akann nun nicht mehr bauen / abbauen!"));
        assertTrue(said.contains("[Steve] " + PREFIX + "§cDu kannst nun nicht mehr bauen / abbauen!"));
        assertEquals("false", flag("Steve"));
        // A line starting with a slash runs as the console, which holds every permission.
        assertTrue(run("/Build Steve true").contains("[console] " + PREFIX + "§a Der Spieler §6Steve§akann nun bauen / ababauen!"));
        assertEquals("true", flag("Steve"));
    }

    @Test
    void buildCompletesNamesThenTrueOrFalse() {
        assertTrue(run("tab Alex /Build S").contains("tab [Alex, Steve]"));
        assertTrue(run("tab Alex /Build Steve t").contains("tab [true, false]"));
    }

    @Test
    void buildlanguageSwitchesSavesAndReloads() {
        String said = run("Alex /buildlanguage en_US");
        assertTrue(said.contains("[Alex] " + PREFIX + "§aThe language has now been set to §6en_US §a!"));
        // Switching the language is expected to disable and re-enable the plug-in, printing both
        // notices.
        assertTrue(said.contains("§cPlugin offline!") && said.contains("§aPlugin online!"));
        assertEquals("en_US", load("config.yml").getString("Plugin.language"));
        assertTrue(run("Alex /Build Steve true").contains("[Steve] " + PREFIX + "§aYou can now build / dismantle!"));
        assertTrue(run("Alex /buildlanguage de_DE").contains("[Alex] " + PREFIX + "§aDie Sprache wurde nun auf §6de_DE §agesetzt!"));
        assertEquals("de_DE", load("config.yml").getString("Plugin.language"));
    }

    @Test
    void buildlanguageCompletesTheLanguagesOnly() {
        assertTrue(run("tab Alex /buildlanguage e").contains("tab [de_DE, en_US]"));
        // An empty list, not null, since null would make the server offer all online players'
        // names.
        assertTrue(run("tab Alex /buildlanguage en_US x").contains("tab []"));
    }

    @Test
    void placingNeedsTheFlagTrueInAnyCase() {
        String said = run("place Steve");
        assertTrue(said.contains("[Steve] " + PREFIX + "§cDu kannst keinen Block platzieren!"));
        assertTrue(said.contains("place cancelled"));
        // Stored exactly as typed in upper case, yet placing is then allowed, so the check must
        // ignore case.
        run("Alex /Build Steve TRUE");
        assertEquals("TRUE", flag("Steve"));
        // Exact output: an allowed place sends Steve no message at all.
        assertEquals("place allowed" + System.lineSeparator(), run("place Steve"));
    }

    @Test
    void breakingFollowsTheFlag() {
        run("Alex /Build Steve false");
        String said = run("break Steve");
        assertTrue(said.contains("[Steve] " + PREFIX + "§cDu kannst keinen Block abbauen!"));
        assertTrue(said.contains("break cancelled"));
        run("Alex /Build Steve true");
        assertEquals("break allowed" + System.lineSeparator(), run("break Steve"));
    }

    @Test
    void buildRefusesWrongUseAndStoresNothing() {
        assertTrue(run("Alex /Build Steve").contains("[Alex] " + PREFIX + "Bitte nutze §6/Build <Spieler> true / false§c!"));
        assertTrue(run("Alex /Build Nobody true").contains("[Alex] " + PREFIX + "§cDer Spieler ist nicht Online!"));
        String said = run("Steve /Build Steve true");
        assertTrue(said.contains("[Steve] " + PREFIX + " §cDazu hast du keine Rechte!"));
        assertTrue(said.contains("[Steve] " + PREFIX + "§cDu benötigst das Recht §6Build.Admin§c!"));
        assertTrue(run("Alex /Build Steve maybe").contains("[Alex] §cBitte nutze §6false / true§c!"));
        // None of the refused commands may leave an entry for Steve.
        assertNull(flag("Steve"));
    }

    @Test
    void buildlanguageRefusesWrongUseAndKeepsTheLanguage() {
        String said = run("Steve /buildlanguage en_US");
        assertTrue(said.contains("[Steve] " + PREFIX + " §cDazu hast du keine Rechte!"));
        assertTrue(said.contains("[Steve] " + PREFIX + "§cDu benötigst das Recht §6Build.Admin§c!"));
        assertTrue(run("Alex /buildlanguage").contains("[Alex] " + PREFIX + "§cBitte nutze §6/Buildlanguage de_DE / en_US§c!"));
        assertTrue(run("Alex /buildlanguage fr_FR").contains("[Alex] " + PREFIX + "§cBitte nutze §6de_DE / en_US§c!"));
        assertEquals("de_DE", load("config.yml").getString("Plugin.language"));
    }

    @Test
    void aMissingEntryOrAnotherValueDenies() throws Exception {
        assertTrue(run("break Steve").contains("break cancelled"));
        FileConfiguration config = load("config.yml");
        config.set("build." + Bukkit.getPlayer("Steve").getUniqueId(), "yes");
        config.save(file("config.yml"));
        // Reloading makes a new plug-in instance read the edited file from disk.
        run("reload");
        String said = run("place Steve", "break Steve");
        assertTrue(said.contains("place cancelled") && said.contains("break cancelled"));
        assertTrue(said.contains("§cDu kannst keinen Block platzieren!") && said.contains("§cDu kannst keinen Block abbauen!"));
    }
}
