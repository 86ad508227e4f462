// Stand-in for org.bukkit.scoreboard.Objective: a title and the scores of its lines.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	String displayName;
	DisplaySlot slot;
	final Map<String, Score> scores = new LinkedHashMap<>();

	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
	public Score getScore(String entry) { return scores.computeIfAbsent(entry, e -> new Score()); }
}
