/*
 * Reads and writes per-player kills, deaths and streak in a config file named by the player's UUID
 * string, reached through Configs.getInstance(). The player must be online, because each method
 * gets the file name from Bukkit.getPlayer(playerID). Getters read one int key, and setters write
 * one key and then save the file. setupProfile creates the keys once, hasProfile tests for
 * "kills", and getRatio combines kills and deaths into a two-decimal figure that Handler rounds
 * again for the sidebar.
 */
package me.VelviVel.CustomScoreboard.API;

import java.util.UUID;

import me.VelviVel.CustomScoreboard.Config.Configs;
import me.VelviVel.CustomScoreboard.CustomScoreboard;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * API of CustomScoreboard 
 * Methods included allow you to get, set, and/or check stats from the scoreboard & more
 *
 */
public class customScoreboardAPI {

	private CustomScoreboard plugin;
	
	public customScoreboardAPI(CustomScoreboard plugin) {
		this.plugin = plugin;
	}
	
	public static customScoreboardAPI getAPI() {
		return CustomScoreboard.getAPI();
	}
	
	public int getKills(UUID playerID) {
		// getInt returns 0 when the key is absent, so a player without a profile reads as 0 kills.
		return Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).getInt("kills");
	}
	
	public boolean hasProfile(UUID playerID) {
		// A profile counts as present only when "kills" is set; the other keys are not checked.
		if (!Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).isSet("kills"))
			return false;
		else
			return true;
	}
	
	public void setupProfile(UUID playerID){
		// Runs only when "kills" is absent, so an existing profile's counters are never reset; all
		// four keys are written first and saved once at the end.
		if (!Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).isSet("kills")) {
			Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).set("name", Bukkit.getPlayer(playerID).getName());
			Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).set("kills", 0);
			Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).set("deaths", 0);
			Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).set("streak", 0);
			Configs.getInstance().saveConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString());
		}
	}
	
	public int getDeaths(UUID playerID) {
		return Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).getInt("deaths");
	}
	
	public void setStreak(UUID playerID, int streak) {
		Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).set("streak", streak);
		Configs.getInstance().saveConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString());
	}
	
	public void setKills(UUID playerID, int kills) {
		Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).set("kills", kills);
		Configs.getInstance().saveConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString());
	}
	
	public void setDeaths(UUID playerID, int deaths) {
		Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).set("deaths", deaths);
		Configs.getInstance().saveConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString());
	}
	
	public int getStreak(UUID playerID) {
		return Configs.getInstance().getConfig(plugin, Bukkit.getPlayer(playerID).getUniqueId().toString()).getInt("streak");
	}
	
	/**
	 * Returns 0 without a profile. For 7 kills and 3 deaths: 7/3 = 2.333… → round(233.33) = 233 →
	 * 2.33. For 5 kills and 0 deaths it returns 5.0, and for 0 kills and 4 deaths it returns -4.0.
	 */
	public double getRatio(Player player) {
		if (hasProfile(player.getUniqueId())) {
			double kills = getKills(player.getUniqueId());
			double deaths = getDeaths(player.getUniqueId());
			double ratio = 0;
			if (kills == 0 && deaths == 0) {
				ratio = 0;
			} else if (kills > 0 && deaths == 0) {
				ratio = kills;
			} else if (deaths > 0 && kills == 0) {
				ratio = -deaths;
			} else {
				ratio = kills / deaths;
			}		
			ratio = Math.round(ratio * 100d) / 100d;
			return ratio;
		}
		return 0;
	}
	
}
