// Stand-in for Vault's economy service: balances kept per player name, set from the stand-in server's console.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	public final Map<String, Double> balances = new HashMap<>();

	public double getBalance(String playerName) { return balances.getOrDefault(playerName, 0.0); }
}
