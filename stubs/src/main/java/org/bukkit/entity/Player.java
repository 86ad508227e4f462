// Stand-in for org.bukkit.entity.Player: an online player of the stand-in server, whose messages and sounds
// the server prints behind the player's name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements OfflinePlayer, CommandSender {
	private final String name;
	private final UUID id;
	private final World world;
	private Scoreboard scoreboard;
	/** The permission nodes granted to this player. */
	public final Set<String> permissions = new HashSet<>();
	/** The player who last killed this one, or null. */
	public Player killer;

	public Player(String name, World world) {
		this.name = name;
		this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.world = world;
	}

	public String getName() { return name; }
	public UUID getUniqueId() { return id; }
	public World getWorld() { return world; }
	public Location getLocation() { return new Location(); }
	public Player getKiller() { return killer; }
	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
	public boolean hasPermission(String node) { return permissions.contains(node); }
	public void sendMessage(String message) { Bukkit.getServer().print(name + "> " + message); }

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Bukkit.getServer().print(name + " hears " + sound);
	}
}
