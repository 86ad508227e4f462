// Stand-in for org.bukkit.scoreboard.Score: a line shows once its score is set.
package org.bukkit.scoreboard;

public class Score {
	Integer score;

	public void setScore(int score) { this.score = score; }
}
