// Stand-in for BarAPI: keeps each player's boss bar text and seconds.
package me.confuser.barapi;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class BarAPI {
	private static final Map<Player, String> bars = new HashMap<>();

	public static void setMessage(Player player, String message, int seconds) {
		bars.put(player, message + " (" + seconds + " seconds)");
	}

	public static boolean hasBar(Player player) { return bars.containsKey(player); }

	public static void removeBar(Player player) { bars.remove(player); }

	/** The bar's text and seconds, for the stand-in server's bar verb. */
	public static String getBar(Player player) { return bars.get(player); }
}
