// Stand-in for org.bukkit.event.entity.PlayerDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent {
	private final Player player;

	public PlayerDeathEvent(Player player) { this.player = player; }

	/** The player who died. */
	public Player getEntity() { return player; }
}
