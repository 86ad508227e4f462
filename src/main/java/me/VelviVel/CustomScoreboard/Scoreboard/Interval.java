/*
 * Runs once per call and schedules a separate Refresh task on the main server thread for each
 * player who is online at that moment.
 */
package me.VelviVel.CustomScoreboard.Scoreboard;

import me.VelviVel.CustomScoreboard.CustomScoreboard;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Interval implements Runnable {

	private CustomScoreboard plugin;
    public Interval(CustomScoreboard instance) {
        plugin = instance;
    }
    
    @Override
    public void run() {

        for (Player player : Bukkit.getOnlinePlayers()) {

        	plugin.getServer().getScheduler().runTask(plugin, new Refresh(plugin, player));
        }
    }
}
