/*
 * Handles /buildlanguage, which lets a Build.Admin holder switch Plugin.language between de_DE and
 * en_US. After a valid choice it confirms the change, saves config.yml and reloads the whole
 * server so the plugin starts again with the new setting. Any other input gets a usage message in
 * the current language. onTabComplete offers the two language codes for the first argument.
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

public class language_command implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        File english_file = new File(Main.getInstance().getDataFolder().getPath(), "en_US.yml");
        FileConfiguration english_config = YamlConfiguration.loadConfiguration(english_file);


        File german_file = new File(Main.getInstance().getDataFolder().getPath(), "de_DE.yml");
        FileConfiguration german_config = YamlConfiguration.loadConfiguration(german_file);


        FileConfiguration cfg = Main.getPlugin().getConfig();

        // Permission is checked before the arguments here, the reverse of Build, so a sender
        // without the permission never sees a usage hint.
        if (sender.hasPermission("Build.Admin")) {
            if (args.length == 1) {
                String msg = args[0];
                // Codes match ignoring case, but the value stored is always exactly de_DE or
                // en_US.
                if (msg.equalsIgnoreCase("de_DE") || msg.equalsIgnoreCase("en_US")) {
                    if (args[0].equalsIgnoreCase("de_DE")) {
                        cfg.set("Plugin.language","de_DE");
                        // The value was set on the line above, so this test is always true here
                        // and false in the en_US branch. The confirmation therefore comes in the
                        // newly chosen language; in English it reads "The language has now been
                        // set to en_US !".
                        if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                            sender.sendMessage(Build.Prefix + german_config.getString("languageTrue1") + "de_DE" + german_config.getString("languageTrue2"));

                        } else {

                            sender.sendMessage(Build.Prefix + english_config.getString("languageTrue1") + "de_DE" + english_config.getString("languageTrue2"));

                        }
                    } else {
                        if (args[0].equalsIgnoreCase("en_US")) {
                            cfg.set("Plugin.language","en_US");
                            if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                                sender.sendMessage(Build.Prefix + german_config.getString("languageTrue1") + "en_US" + german_config.getString("languageTrue2"));

                            } else {

                                sender.sendMessage(Build.Prefix + english_config.getString("languageTrue1") + "en_US" + english_config.getString("languageTrue2"));

                            }
                        }
                    }
                    // Saving has to come before the reload, which reloads plugins and their config
                    // from disk; without the save the change would be lost.
                    Main.getPlugin().saveConfig();
                    Bukkit.getServer().reload();
                } else {

                    if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                        sender.sendMessage(Build.Prefix + german_config.getString("useL"));


                    } else {

                        sender.sendMessage(Build.Prefix + english_config.getString("useL"));

                    }
                }
            } else {
                if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                    sender.sendMessage(Build.Prefix + german_config.getString("usecmdL"));

                } else {

                    sender.sendMessage(Build.Prefix + english_config.getString("usecmdL"));

                }
            }
        } else {
            if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                sender.sendMessage(Build.Prefix + german_config.getString("nopermission1"));
                sender.sendMessage(Build.Prefix + german_config.getString("nopermission2"));

            } else {

                sender.sendMessage(Build.Prefix + english_config.getString("nopermission1"));
                sender.sendMessage(Build.Prefix + english_config.getString("nopermission2"));

            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Returns an empty list rather than null past the first argument, so nothing is suggested
        // for extra arguments.
        List<String> list = new ArrayList<String>();
        if(args.length == 1){
            list.add("de_DE");
            list.add("en_US");
        }
        return list;
    }
}
