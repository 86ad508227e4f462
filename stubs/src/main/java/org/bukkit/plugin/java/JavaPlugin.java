// Stand-in for org.bukkit.plugin.java.JavaPlugin: the base of a plug-in that the stand-in server loads, with its
// name, data folder (plugins/<name>/) and server set before the subclass's fields are initialised.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private static Server nextServer;
	private static String nextName;

	private final Server server = nextServer;
	private final String name = nextName;
	private final File dataFolder = new File(server.getWorldContainer(), "plugins/" + name);
	private FileConfiguration config;

	/** Called by the server just before it creates the plug-in named in plugin.yml. */
	public static void init(Server server, String name) {
		nextServer = server;
		nextName = name;
	}

	public String getName() { return name; }
	public Server getServer() { return server; }
	public File getDataFolder() { return dataFolder; }
	public Logger getLogger() { return server.getLogger(); }
	public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/** Reads config.yml from the data folder; a key missing there is read from the config.yml in the jar. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		config.setDefaults(YamlConfiguration.loadConfiguration(
				new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8)));
	}

	/** Writes the config.yml in the jar to the data folder when none is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		dataFolder.mkdirs();
		try {
			Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
