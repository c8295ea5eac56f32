/*
 * Enforces the per-player build flag that Build stores under build.<uuid>. A block place or break
 * goes through only when that entry exists and equals true, ignoring case. A missing entry, false,
 * or any other stored text cancels the event and tells the player why, in the language chosen by
 * Plugin.language. onPlace and onBreak follow the same steps and differ only in the message key,
 * doBuildFalse or doBreakFalse.
 */
package de.elromex.build;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class Event implements Listener {

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onPlace(final BlockPlaceEvent e) {

        // The two language files are read from disk on every block event, so each place or break
        // costs two file loads.
        File german_file = new File(Main.getInstance().getDataFolder().getPath(), "de_DE.yml");
        FileConfiguration german_config = YamlConfiguration.loadConfiguration(german_file);

        File english_file = new File(Main.getInstance().getDataFolder().getPath(), "en_US.yml");
        FileConfiguration english_config = YamlConfiguration.loadConfiguration(english_file);

        FileConfiguration cfg = Main.getPlugin().getConfig();
        Player p = e.getPlayer();

        // A player never set by /Build has no entry and so cannot build; new players are denied by
        // default.
        if(cfg.isSet("build." + p.getUniqueId())){

            if(cfg.getString("build." + p.getUniqueId()).equalsIgnoreCase("true")){

                // Clearing the cancel flag explicitly lets the placement through, even if an
                // earlier listener had cancelled it.
                e.setCancelled(false);

            } else {

                if(cfg.getString("build." + p.getUniqueId()).equalsIgnoreCase("false")){

                    e.setCancelled(true);

                    if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                        p.sendMessage(Build.Prefix + german_config.getString("doBuildFalse"));

                    } else {

                        p.sendMessage(Build.Prefix + english_config.getString("doBuildFalse"));

                    }

                } else {

                    // This branch is reached when the stored value is neither true nor false, for
                    // example yes typed by hand into config.yml. It is treated the same as false.
                    e.setCancelled(true);

                    if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                        p.sendMessage(Build.Prefix + german_config.getString("doBuildFalse"));

                    } else {

                        p.sendMessage(Build.Prefix + english_config.getString("doBuildFalse"));

                    }

                }

            }

        } else {

            e.setCancelled(true);

            if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                p.sendMessage(Build.Prefix + german_config.getString("doBuildFalse"));

            } else {

                p.sendMessage(Build.Prefix + english_config.getString("doBuildFalse"));

            }
        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onBreak(final BlockBreakEvent e) {


        File german_file = new File(Main.getInstance().getDataFolder().getPath(), "de_DE.yml");
        FileConfiguration german_config = YamlConfiguration.loadConfiguration(german_file);


        File english_file = new File(Main.getInstance().getDataFolder().getPath(), "en_US.yml");
        FileConfiguration english_config = YamlConfiguration.loadConfiguration(english_file);



        FileConfiguration cfg = Main.getPlugin().getConfig();
        Player p = e.getPlayer();

        // The same check as in onPlace. A change to the rule has to be made in both handlers to
        // keep placing and breaking consistent.
        if(cfg.isSet("build." + p.getUniqueId())){

            if(cfg.getString("build." + p.getUniqueId()).equalsIgnoreCase("true")){

                // As in onPlace, this also overrides a cancel set by another listener.
                e.setCancelled(false);

            } else {

                if(cfg.getString("build." + p.getUniqueId()).equalsIgnoreCase("false")){

                    e.setCancelled(true);

                    if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                        p.sendMessage(Build.Prefix + german_config.getString("doBreakFalse"));

                    } else {

                        p.sendMessage(Build.Prefix + english_config.getString("doBreakFalse"));

                    }

                } else {

                    e.setCancelled(true);

                    if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                        p.sendMessage(Build.Prefix + german_config.getString("doBreakFalse"));

                    } else {

                        p.sendMessage(Build.Prefix + english_config.getString("doBreakFalse"));

                    }

                }

            }

        } else {

            // An unset entry lands here, giving the same default denial as in onPlace.
            e.setCancelled(true);

            if (cfg.getString("Plugin.language").equalsIgnoreCase("de_DE")) {

                p.sendMessage(Build.Prefix + german_config.getString("doBreakFalse"));

            } else {

                p.sendMessage(Build.Prefix + english_config.getString("doBreakFalse"));

            }
        }
    }
}
