// Stand-in for org.bukkit.scheduler.BukkitScheduler: runs the due tasks at each server tick (asynchronous tasks
// too, on the same thread).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<>();
	private long tick;
	private int ids;

	private BukkitTask add(Plugin plugin, Runnable task, long delay, long period) {
		BukkitTask t = new BukkitTask(plugin, task, tick + delay, period, ++ids);
		tasks.add(t);
		return t;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, period).id;
	}

	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, period);
	}

	/** Runs the task once, at the next tick. */
	public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, 0); }

	public void cancelTasks(Plugin plugin) {
		for (BukkitTask t : tasks) {
			if (t.plugin == plugin) t.cancel();
		}
	}

	/** One server tick: runs each task that is due, a task added meanwhile waits for the next tick. */
	public void tick() {
		tick++;
		for (BukkitTask t : new ArrayList<>(tasks)) {
			if (t.cancelled || t.next > tick) continue;
			try {
				t.task.run();
			} catch (RuntimeException e) {
				Bukkit.getServer().getLogger().log(Level.WARNING, "A task of " + t.plugin.getName() + " failed", e);
			}
			if (t.period > 0) t.next += t.period;
			else t.cancel();
		}
		tasks.removeIf(t -> t.cancelled);
	}
}
