// Stand-in for mcMMO's ExperienceAPI: power levels per player, set from the stand-in server's console.
package com.gmail.nossr50.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ExperienceAPI {
	public static final Map<Player, Integer> levels = new HashMap<>();

	public static int getPowerLevel(Player player) { return levels.getOrDefault(player, 0); }
}
