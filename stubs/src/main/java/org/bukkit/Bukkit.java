// Stand-in for org.bukkit.Bukkit: hands each call on to the one running stand-in server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
	public static Player[] getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static Player getPlayer(UUID id) { return server.getPlayer(id); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
}
