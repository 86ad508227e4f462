// Stand-in for Factions' MPlayer: each player's faction, set from the stand-in server's console; a player in no
// faction is in the wilderness.
package com.massivecraft.factions.entity;

import java.util.HashMap;
import java.util.Map;

public class MPlayer {
	public static final Map<Object, Faction> factions = new HashMap<>();
	private static final Faction WILDERNESS = new Faction("Wilderness", 0);
	private final Faction faction;

	private MPlayer(Faction faction) { this.faction = faction; }

	public static MPlayer get(Object player) { return new MPlayer(factions.get(player)); }

	public Faction getFaction() { return faction == null ? WILDERNESS : faction; }

	public boolean hasFaction() { return faction != null; }
}
