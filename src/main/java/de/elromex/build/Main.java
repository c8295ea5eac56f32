/*
 * Plugin entry point. It keeps two static references to itself, fills config.yml and the two
 * language files with default entries, and registers the Build and buildlanguage commands and the
 * block listener. instance is set in onLoad and plugin in onEnable, and the other classes reach
 * the config and the data folder through them. The order of steps in onEnable matters, because
 * conv and Build's static fields both go through getPlugin().
 */
package de.elromex.build;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Assigned in onEnable and returned by getPlugin, so any call made before enabling gets null.
	 */
	public static Main plugin;
	private static Main instance;
	
	@Override
	public void onLoad() {
		// Set earlier than plugin, so getInstance already works during loading while getPlugin
		// does not yet.
		instance = this;
	}

	@Override
	public void onEnable() {

		Bukkit.getConsoleSender().sendMessage("§6[§aBuild§6] §aPlugin online!");
		// Must come before conv and new Build(), which both call getPlugin().
		plugin = this;
		conv();
		german();
		english();
		// addDefault values are written by a save only while copyDefaults is on. This second save
		// is therefore what puts Plugin.Prefix and Plugin.language into config.yml; the save
		// inside conv writes only keys already set.
		getPlugin().getConfig().options().copyDefaults(true);
		getPlugin().saveConfig();

		this.getCommand("buildlanguage").setExecutor(new language_command());
		this.getCommand("buildlanguage").setTabCompleter(new language_command());
		// Creating Build here runs its static initialiser for the first time, after plugin and the
		// defaults are in place. The executor and the tab completer are separate instances;
		// neither holds per-instance state.
		this.getCommand("Build").setExecutor(new Build());
		this.getCommand("Build").setTabCompleter(new Build());
		Bukkit.getPluginManager().registerEvents(new Event(), this);
		
	}

	@Override
	public void onDisable() {

		Bukkit.getConsoleSender().sendMessage("§6[§aBuild§6] "+" §cPlugin offline!");

	}

	public static Main getPlugin() {
		return plugin;
	}

	private void conv() {
		FileConfiguration cfg = getPlugin().getConfig();
		cfg.addDefault("Plugin.Prefix", "§6[§aBuild§6] ");
		// de_DE is the default, so replies are German until /buildlanguage en_US is used.
		cfg.addDefault("Plugin.language","de_DE");

		getPlugin().saveConfig();
	}

	public static Plugin getInstance() {
		return instance;
	}

    public void german() {

		File language_file = new File(getInstance().getDataFolder().getPath(), "de_DE.yml");
		// A missing file loads as an empty configuration, so the first run writes every default.
		// On later runs copyDefaults adds only the missing keys and keeps texts that were edited.
		FileConfiguration language_config = YamlConfiguration.loadConfiguration(language_file);

		language_config.addDefault("BuildFalse1", "§a Der Spieler §6");
		language_config.addDefault("BuildFalse2", "§akann nun nicht mehr bauen / abbauen!");
		language_config.addDefault("BuildFalseTarget", "§cDu kannst nun nicht mehr bauen / abbauen!");

		language_config.addDefault("doBuildFalse", "§cDu kannst keinen Block platzieren!");
		language_config.addDefault("doBreakFalse", "§cDu kannst keinen Block abbauen!");

		language_config.addDefault("BuildTrue", "§akann nun bauen / ababauen!");
		language_config.addDefault("BuildTrueTarget", "§aDu kannst nun bauen / ababauen!");

		language_config.addDefault("languageTrue1", "§aDie Sprache wurde nun auf §6");
		language_config.addDefault("languageTrue2", " §agesetzt!");
		language_config.addDefault("use","§cBitte nutze §6false / true§c!");
		language_config.addDefault("useL","§cBitte nutze §6de_DE / en_US§c!");
		language_config.addDefault("usecmd","Bitte nutze §6/Build <Spieler> true / false§c!");
		language_config.addDefault("usecmdL","§cBitte nutze §6/Buildlanguage de_DE / en_US§c!");
		language_config.addDefault("nopermission1", " §cDazu hast du keine Rechte!");
		language_config.addDefault("nopermission2", "§cDu benötigst das Recht §6Build.Admin§c!");
		language_config.addDefault("offline", "§cDer Spieler ist nicht Online!");

		language_config.options().copyDefaults(true);

		try {
			// A failed write is only printed. Enabling continues, and the handlers then read
			// whatever the file holds.
			language_config.save(new File(getInstance().getDataFolder().getPath(), "de_DE.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void english() {

		File language_file = new File(getInstance().getDataFolder().getPath(), "en_US.yml");
		FileConfiguration language_config = YamlConfiguration.loadConfiguration(language_file);

		language_config.addDefault("BuildFalse1", "§a The Player §6");
		language_config.addDefault("BuildFalse2", "§acan now no longer build / dismantle!");
		language_config.addDefault("BuildFalseTarget", "§cYou can now no longer build / dismantle!");

		language_config.addDefault("doBuildFalse", "§cYou can't place a block!");
		language_config.addDefault("doBreakFalse", "§cYou can't dismantle a block!");

		language_config.addDefault("BuildTrue", "§aCan now build / dismantle!");
		language_config.addDefault("languageTrue1", "§aThe language has now been set to §6");
		language_config.addDefault("languageTrue2", " §a!");
		language_config.addDefault("BuildTrueTarget", "§aYou can now build / dismantle!");
		language_config.addDefault("use","§cPlease use §6false / true§c!");
		language_config.addDefault("useL","§cPlease use §6de_DE / en_US§c!");
		language_config.addDefault("usecmd","§cPlease use §6/Build <player> true / false§c!");
		language_config.addDefault("usecmdL","§cPlease use §6/Buildlanguage de_DE / en_US§c!");
		language_config.addDefault("nopermission1", "§cYou have no rights to do that!");
		language_config.addDefault("nopermission2", "§cYou need the right §6Build.Admin§c!");
		language_config.addDefault("offline", "§cThe player is not online!");

		language_config.options().copyDefaults(true);

		try {
			language_config.save(new File(getInstance().getDataFolder().getPath(), "en_US.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
