/*
 * Tracks kills, deaths and kill streaks when players die, using the plugin's static API. It also
 * provides a helper for colour codes and an append-only admin log. On each death the handler
 * creates any missing profiles before reading counts, increments the counts and writes them back.
 * For kills by a player, it then saves both players' config entries, keyed by UUID string. Each
 * logInfo line is stamped with currentTime.
 */
package me.VelviVel.CustomScoreboard.Stats;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.VelviVel.CustomScoreboard.Config.Configs;
import me.VelviVel.CustomScoreboard.CustomScoreboard;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Stats implements Listener {

	public CustomScoreboard pl;

	public Stats(CustomScoreboard pl) {
		this.pl = pl;
	}

	@EventHandler
	public void playerDeath(PlayerDeathEvent event) {

		// A null killer fails instanceof, so deaths with no player killer go to the else branch.
		if (event.getEntity().getKiller() instanceof Player) {
			Player player = event.getEntity();
			Player killer = player.getKiller();

			// Profiles must exist before the get calls below read counts for these UUIDs.
			if (!CustomScoreboard.API.hasProfile(player.getUniqueId())) {
				CustomScoreboard.API.setupProfile(player.getUniqueId());
			}
			if (!CustomScoreboard.API.hasProfile(killer.getUniqueId())) {
				CustomScoreboard.API.setupProfile(killer.getUniqueId());
			}

			int playerDeath = CustomScoreboard.API.getDeaths(player.getUniqueId());
			int killerKills = CustomScoreboard.API.getKills(killer.getUniqueId());
			int killerStreak = CustomScoreboard.API.getStreak(killer.getUniqueId());

			// For example, a killer on a streak of 3 moves to 4, while the victim's streak is
			// reset to 0 below.
			killerStreak++;
			playerDeath++;
			killerKills++;

			CustomScoreboard.API.setStreak(killer.getUniqueId(), killerStreak);
			CustomScoreboard.API.setStreak(player.getUniqueId(), 0);
			CustomScoreboard.API.setDeaths(player.getUniqueId(), playerDeath);
			CustomScoreboard.API.setKills(killer.getUniqueId(), killerKills);

			Configs.getInstance().saveConfig(pl, player.getUniqueId().toString());
			Configs.getInstance().saveConfig(pl, killer.getUniqueId().toString());

		} else {
			Player player = event.getEntity();

			if (!CustomScoreboard.API.hasProfile(player.getUniqueId())) {
				CustomScoreboard.API.setupProfile(player.getUniqueId());
			}

			int playerDeath = CustomScoreboard.API.getDeaths(player.getUniqueId());

			playerDeath++;

			CustomScoreboard.API.setDeaths(player.getUniqueId(), playerDeath);
			// A death with no player killer resets the victim's streak to zero too.
			CustomScoreboard.API.setStreak(player.getUniqueId(), 0);
		}
	}

	static String replaceColors(String message) {
		// Turns '&' codes into colour codes, so "&cHi" shows "Hi" in red.
		return ChatColor.translateAlternateColorCodes('&', message);
	}

	public void logInfo(String name, String message) {
		try {
			File file = new File(pl.getDataFolder() + "/AdminLog.txt");

			if (!file.exists()) {
				file.createNewFile();
			}

			// Passing true opens the file in append mode, so earlier log lines are kept.
			FileWriter fw = new FileWriter(file.getAbsoluteFile(), true);
			BufferedWriter bw = new BufferedWriter(fw);

			bw.append("[" + this.currentTime() + "] " + name + ": " + message);
			bw.newLine();

			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String currentTime() {

		// hh gives a 12-hour clock, so the "a" AM/PM marker is what tells morning from evening.
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}

}
