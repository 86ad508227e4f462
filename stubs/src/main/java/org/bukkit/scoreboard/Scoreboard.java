// Stand-in for org.bukkit.scoreboard.Scoreboard: its objectives and teams, described for the stand-in server.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
	private final List<Objective> objectives = new ArrayList<>();
	private final Map<String, Team> teams = new LinkedHashMap<>();

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		objectives.add(objective);
		return objective;
	}

	/** The team of that name, or null. */
	public Team getTeam(String name) { return teams.get(name); }

	public Team registerNewTeam(String name) {
		Team team = new Team(name);
		teams.put(name, team);
		return team;
	}

	/** The sidebar's title and the lines whose score is set, then each player's team and prefix. */
	public List<String> describe() {
		List<String> lines = new ArrayList<>();
		for (Objective o : objectives) {
			if (o.slot != DisplaySlot.SIDEBAR) continue;
			lines.add(o.displayName);
			o.scores.forEach((entry, score) -> {
				if (score.score != null) lines.add("  " + entry + " " + score.score);
			});
		}
		for (Team t : teams.values()) {
			for (String player : t.players) lines.add("  " + player + " is in " + t.name + " with prefix " + t.prefix);
		}
		return lines;
	}
}
