// Stand-in for the Minecraft server (a host program, not rebuilt): it loads the stand-in plug-ins and one real
// plug-in from its plugin.yml, ticks the scheduler and reads console verbs (listed in the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

import com.gmail.nossr50.api.ExperienceAPI;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.MPlayer;

import me.confuser.barapi.BarAPI;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Logger logger = Logger.getAnonymousLogger();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Economy economy = new Economy();
	private final PlayerPoints playerPoints = new PlayerPoints();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { print(message); }
		public boolean hasPermission(String node) { return true; }
	};
	/** Every line the server printed, for the tests to read. */
	public final List<String> output = new ArrayList<>();
	public JavaPlugin plugin;

	public Server(File folder, List<String> without) {
		this.folder = folder;
		Bukkit.server = this;
		logger.setUseParentHandlers(false);
		logger.addHandler(new java.util.logging.Handler() {
			public void publish(LogRecord r) {
				print("[" + r.getLevel() + "] " + r.getMessage() + (r.getThrown() == null ? "" : " " + r.getThrown()));
			}
			public void flush() {}
			public void close() {}
		});
		for (String name : new String[] {"Vault", "BarAPI", "mcMMO", "Factions", "MassiveCore", "PlayerPoints"}) {
			if (!without.contains(name)) {
				pluginManager.load(name.equals("PlayerPoints") ? playerPoints : () -> name);
				pluginManager.enablePlugin(pluginManager.getPlugin(name));
			}
		}
		if (pluginManager.isPluginEnabled("Vault")) {
			servicesManager.register(Economy.class, economy);
			servicesManager.register(Permission.class, new Permission());
		}
	}

	/** Loads the plug-in whose plugin.yml the loader holds, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin.init(this, (String) yml.get("name"));
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		// Command names and aliases are keyed in lower case. Permission and usage entries in
		// plugin.yml are ignored here, whereas a real server checks the permission before running
		// the command.
		for (Map.Entry<String, Map<String, Object>> e : declared.entrySet()) {
			PluginCommand command = new PluginCommand(e.getKey());
			commands.put(e.getKey().toLowerCase(), command);
			for (Object alias : (List<Object>) e.getValue().getOrDefault("aliases", new ArrayList<>())) {
				commands.put(alias.toString().toLowerCase(), command);
			}
		}
		pluginManager.load(plugin);
		pluginManager.enablePlugin(plugin);
	}

	/** Runs one console verb and returns what was printed meanwhile. */
	public String run(String line) {
		int from = output.size();
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0]) {
			case "join":
				Player joined = new Player(a[1], new World(a.length > 2 ? a[2] : "world"));
				players.put(a[1], joined);
				pluginManager.callEvent(new PlayerJoinEvent(joined));
				break;
			case "perm": player(a[1]).permissions.add(a[2]); break;
			case "cmd":
				PluginCommand command = commands.get(a[2].toLowerCase());
				if (command == null) print("Unknown command: " + a[2]);
				else command.execute(a[1].equals("console") ? console : player(a[1]), a[2], Arrays.copyOfRange(a, 3, a.length));
				break;
			case "kill":
				Player victim = player(a[1]);
				victim.killer = a.length > 2 ? player(a[2]) : null;
				pluginManager.callEvent(new PlayerDeathEvent(victim));
				break;
			case "money": economy.balances.put(a[1], Double.parseDouble(a[2])); break;
			case "points": playerPoints.points.put(player(a[1]).getUniqueId(), Integer.parseInt(a[2])); break;
			case "mcmmo": ExperienceAPI.levels.put(player(a[1]), Integer.parseInt(a[2])); break;
			case "faction": MPlayer.factions.put(player(a[1]), new Faction(a[2], Double.parseDouble(a[3]))); break;
			case "tick": tick(Integer.parseInt(a[1])); break;
			case "board":
				Player p = player(a[1]);
				List<String> lines = p.getScoreboard() == null ? new ArrayList<>() : p.getScoreboard().describe();
				if (lines.isEmpty()) print(a[1] + " has no sidebar");
				lines.forEach(this::print);
				break;
			case "bar": print(BarAPI.hasBar(player(a[1])) ? a[1] + "'s boss bar: " + BarAPI.getBar(player(a[1])) : a[1] + " has no boss bar"); break;
			case "stop": if (plugin != null) pluginManager.disablePlugin(plugin); break;
			default: print("Unknown verb: " + a[0]);
			}
		} catch (RuntimeException e) {
			print("Error: " + e);
		}
		return String.join("\n", output.subList(from, output.size()));
	}

	private Player player(String name) {
		Player p = players.get(name);
		if (p == null) throw new IllegalArgumentException("no player " + name + " is online");
		return p;
	}

	/**
	 * Ticks happen only when the tick verb asks, unlike a real server, which ticks on its own.
	 * Each tick is padded to 50 ms of wall time, so code timing ticks sees about 20 a second.
	 */
	private void tick(int n) {
		for (int i = 0; i < n; i++) {
			long end = System.nanoTime() + 50_000_000L;
			scheduler.tick();
			while (System.nanoTime() < end) LockSupport.parkNanos(end - System.nanoTime());
		}
	}

	public void print(String line) {
		output.add(line);
		System.out.println(line);
	}

	public File getWorldContainer() { return folder; }
	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
	public Logger getLogger() { return logger; }
	public CommandSender getConsoleSender() { return console; }
	public Player[] getOnlinePlayers() { return players.values().toArray(new Player[0]); }
	public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

	public Player getPlayer(UUID id) {
		for (Player p : players.values()) {
			if (p.getUniqueId().equals(id)) return p;
		}
		return null;
	}

	/** java -jar stubs.jar [--without Name,Name] plugin.jar, then one console verb a line. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		List<String> without = new ArrayList<>();
		String jar = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--without")) without.addAll(Arrays.asList(args[++i].split(",")));
			else jar = args[i];
		}
		Server server = new Server(new File("."), without);
		server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.trim().isEmpty()) server.run(line);
		}
		server.run("stop");
	}
}
