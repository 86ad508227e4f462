// Stand-in for the PlayerPoints plug-in, which is its own API here: points per player UUID, set from the
// stand-in server's console.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.Plugin;

public class PlayerPoints implements Plugin {
	public final Map<UUID, Integer> points = new HashMap<>();

	public String getName() { return "PlayerPoints"; }

	public PlayerPoints getAPI() { return this; }

	public int look(UUID player) { return points.getOrDefault(player, 0); }
}
