// Stand-in for org.bukkit.scoreboard.Team: a prefix and the names of its players.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {
	final String name;
	final Set<String> players = new LinkedHashSet<>();
	String prefix = "";

	Team(String name) { this.name = name; }

	public void setPrefix(String prefix) { this.prefix = prefix; }
	public void addPlayer(OfflinePlayer player) { players.add(player.getName()); }
}
