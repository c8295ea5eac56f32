/*
 * Handles the Build command, which lets a holder of the Build.Admin permission allow or forbid
 * block placing and breaking for an online player. onCommand checks four things in order: the
 * argument count, whether the first argument names an online player, the sender's permission, and
 * whether the second argument is true or false. Each failed check gets its own message. On success
 * it stores the typed word under build.<uuid> in the plugin config and saves it; Event reads that
 * entry on every place and break. Replies come from de_DE.yml or en_US.yml, chosen by
 * Plugin.language.
 */
package de.elromex.build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Build implements CommandExecutor, TabCompleter {

    /**
     * Both fields are read once, when the class is first initialised, so Main.plugin must already
     * be assigned at that point. Later changes to Plugin.Prefix are not seen until the class is
     * loaded again. Event and language_command also read Prefix from here.
     */
    public static FileConfiguration pluginConfig = Main.getPlugin().getConfig();
    public static String Prefix = pluginConfig.getString("Plugin.Prefix");

    @SuppressWarnings("deprecation")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Both language files are loaded from disk on every call, so edits to them take effect
        // without a restart.
        File english_file = new File(Main.getInstance().getDataFolder().getPath(), "en_US.yml");
        FileConfiguration english_config = YamlConfiguration.loadConfiguration(english_file);


        File german_file = new File(Main.getInstance().getDataFolder().getPath(), "de_DE.yml");
        FileConfiguration german_config = YamlConfiguration.loadConfiguration(german_file);


        FileConfiguration cfg = Main.getPlugin().getConfig();

        // Exactly two arguments are needed. A bare /Build, or one with a third word, falls to the
        // usage message at the end.
        if (args.length == 2) {
            if (Bukkit.getPlayer(args[0]) != null) {
                if (sender.hasPermission("Build.Admin")) {
                    String msg = args[1];
                    if (msg.equalsIgnoreCase("false") || msg.equalsIgnoreCase("true")) {
                        Player target = Bukkit.getPlayer(args[0]);

                        // The word is stored as a string exactly as typed, so TRUE stays TRUE.
                        // Event compares it ignoring case.
                        cfg.set("build." + target.getUniqueId(), msg);

                        if (msg.equalsIgnoreCase("false")) {
                            //false
                            if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                                sender.sendMessage(Prefix + german_config.getString("BuildFalse1") + target.getName() + german_config.getString("BuildFalse2"));
                                target.sendMessage(Prefix + german_config.getString("BuildFalseTarget"));

                            } else {

                                sender.sendMessage(Prefix + english_config.getString("BuildFalse1") + target.getName() + english_config.getString("BuildFalse2"));
                                target.sendMessage(Prefix + english_config.getString("BuildFalseTarget"));

                            }
                        } else {

                            if (msg.equalsIgnoreCase("true")) {

                                if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                                    // The sender line uses BuildFalse1 as the opening before the
                                    // name, then BuildTrue. In English this gives " The Player
                                    // <name>Can now build / dismantle!".
                                    sender.sendMessage(Prefix + german_config.getString("BuildFalse1") + target.getName() + german_config.getString("BuildTrue"));
                                    target.sendMessage(Prefix + german_config.getString("BuildTrueTarget"));

                                } else {

                                    sender.sendMessage(Prefix + english_config.getString("BuildFalse1") + target.getName() + english_config.getString("BuildTrue"));
                                    target.sendMessage(Prefix + english_config.getString("BuildTrueTarget"));

                                }

                            }

                        }

                        // The config is saved only after a valid true or false, so a rejected word
                        // leaves config.yml untouched.
                        Main.getPlugin().saveConfig();

                    } else {

                        if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                            // Unlike the other replies, the use message is sent without Prefix.
                            sender.sendMessage(german_config.getString("use"));

                        } else {

                            sender.sendMessage(english_config.getString("use"));

                        }

                    }
                } else {
                    if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                        sender.sendMessage(Prefix + german_config.getString("nopermission1"));
                        sender.sendMessage(Prefix + german_config.getString("nopermission2"));

                    } else {

                        sender.sendMessage(Prefix + english_config.getString("nopermission1"));
                        sender.sendMessage(Prefix + english_config.getString("nopermission2"));

                    }
                }

            } else {
                if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                    sender.sendMessage(Prefix + german_config.getString("offline"));

                } else {

                    sender.sendMessage(Prefix + english_config.getString("offline"));

                }

            }
        } else {
            if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                sender.sendMessage(Prefix + german_config.getString("usecmd"));

            } else {

                sender.sendMessage(Prefix + english_config.getString("usecmd"));

            }
        }

        // Returning true: the messages above already answer, so Bukkit sends no usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        final List<String> list = new ArrayList<String>();
        List<String> true_and_false = new ArrayList<String>();

        if (args.length == 1) {

            // Every online player is offered, without filtering by any partial name already typed.
            for (Player player : Bukkit.getOnlinePlayers()) {

                list.add(player.getName());

            }
            return list;

        }
        if (args.length == 2) {

            true_and_false.add("true");
            true_and_false.add("false");

            return true_and_false;

        }
        // Returning null for a third or later argument leaves completion to Bukkit's default,
        // which offers player names.
        return null;
    }
}
