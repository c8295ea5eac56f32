// Stand-in for a Bukkit server (none can be had here), not a real one: it loads one plug-in from its
// jar (or a folder with the same classes and plugin.yml), enables it, and then takes console lines
// from standard input, as README.md lists, until "stop" or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    /** Where every message to a player or the console is printed. */
    public final PrintStream out;
    private final File folder;
    private final File pluginPath;
    private final CommandSender console = new CommandSender("console", true);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private PluginManager pluginManager;
    private JavaPlugin plugin;

    /** A server in that folder, whose plug-in keeps its files in plugins/<name>. */
    public Server(File folder, File pluginPath, PrintStream out) {
        this.folder = folder;
        this.pluginPath = pluginPath;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Usage: Server <plug-in jar or folder>; the server's folder is the working directory. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        Server server = new Server(new File("."), new File(args[0]), out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.handle(line == null ? "stop" : line));
    }

    /** Reads plugin.yml, creates the main class, then calls onLoad and onEnable. */
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Child-first, so every start loads the plug-in's classes afresh, even where they also stand
        // on this server's class path, as in the tests.
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        commands.clear();
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, entry) ->
                commands.put(name.toLowerCase(), new Command(String.valueOf(entry.get("usage")))));
        pluginManager = new PluginManager();
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.setup(new File(folder, "plugins/" + description.get("name")), commands);
        plugin.onLoad();
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Restarts every plug-in: disables it, then loads and enables it again. */
    public void reload() {
        stop();
        try {
            start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Carries out one console line; false once it was "stop". An exception is printed. */
    public boolean handle(String typed) {
        String line = typed.trim();
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "stop":
                    stop();
                    return false;
                case "reload":
                    reload();
                    break;
                case "join":
                    String[] join = rest.split(" ");
                    players.put(join[0], new Player(join[0], join.length > 1 && join[1].equals("op")));
                    out.println(join[0] + " joined");
                    break;
                case "place":
                case "break":
                    BlockEvent event = words[0].equals("place") ? new BlockPlaceEvent(getPlayer(rest)) : new BlockBreakEvent(getPlayer(rest));
                    pluginManager.callEvent(event);
                    out.println(words[0] + (event.isCancelled() ? " cancelled" : " allowed"));
                    break;
                case "tab":
                    String[] tab = rest.split(" ", 2);
                    command(getPlayer(tab[0]), tab[1], true);
                    break;
                default:
                    if (line.startsWith("/")) {
                        command(console, line, false);
                    } else if (players.containsKey(words[0]) && rest.startsWith("/")) {
                        command(players.get(words[0]), rest, false);
                    } else {
                        out.println("Unknown line: " + line);
                    }
            }
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
        return true;
    }

    /** Runs "/<command> <args…>" for the sender, or with tab prints what its TabCompleter offers. */
    private void command(CommandSender sender, String text, boolean tab) {
        String[] words = text.substring(1).split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (tab) {
            List<String> offered = command.getTabCompleter().onTabComplete(sender, command, words[0], args);
            out.println("tab " + (offered != null ? offered : new ArrayList<>(players.keySet())));
        } else if (!command.getExecutor().onCommand(sender, command, words[0], args)) {
            sender.sendMessage(command.getUsage());
        }
    }

    CommandSender getConsoleSender() {
        return console;
    }

    PluginManager getPluginManager() {
        return pluginManager;
    }

    Player getPlayer(String name) {
        return players.get(name);
    }

    Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
