package me.VelviVel.CustomScoreboard.Scoreboard;

import me.VelviVel.CustomScoreboard.CustomScoreboard;

import org.bukkit.entity.Player;

/**
 * Updates one player's scoreboard on the main server thread, unless the player is in one of the IgnoredWorlds.
 */
public class Refresh implements Runnable {

	private CustomScoreboard plugin;
	private Player player;
    public Refresh(CustomScoreboard instance, Player player) {
        plugin = instance;
        this.player = player;
    }

    @Override
    public void run() {
        // disabledWorlds holds lower-case names, so the world name is lowered too.
        if (!plugin.disabledWorlds.contains(player.getWorld().getName().toLowerCase())) {
        	plugin.getBoardHandler().updateScoreboard(player);
        }
    }
}
