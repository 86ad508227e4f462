package me.VelviVel.CustomScoreboard.Config;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Player configs: one YAML file per name (a player's UUID) in the players folder of the plugin's data folder.
 */
public class Configs {

	private static final Configs instance = new Configs();
	// Kept per file, so a set followed by saveConfig writes what was set.
	private Map<File, YamlConfiguration> configs = new HashMap<>();

	public static Configs getInstance() {
		return instance;
	}

	/**
	 * Returns the same config for the same name, read from its file on first use when the file exists.
	 */
	public FileConfiguration getConfig(JavaPlugin plugin, String name) {
		File file = getFile(plugin, name);
		if (!configs.containsKey(file)) {
			configs.put(file, YamlConfiguration.loadConfiguration(file));
		}
		return configs.get(file);
	}

	public void saveConfig(JavaPlugin plugin, String name) {
		try {
			((YamlConfiguration) getConfig(plugin, name)).save(getFile(plugin, name));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File getFile(JavaPlugin plugin, String name) {
		return new File(plugin.getDataFolder(), "players/" + name + ".yml");
	}
}
