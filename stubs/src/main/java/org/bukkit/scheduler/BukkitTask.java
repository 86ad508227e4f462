// Stand-in for org.bukkit.scheduler.BukkitTask: a task of the stand-in scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Bukkit's BukkitTask is an interface, with getters such as getTaskId.
 */
public class BukkitTask {
	final Plugin plugin;
	final Runnable task;
	final long period;
	final int id;
	long next;
	boolean cancelled;

	BukkitTask(Plugin plugin, Runnable task, long next, long period, int id) {
		this.plugin = plugin;
		this.task = task;
		this.next = next;
		this.period = period;
		this.id = id;
	}

	public void cancel() { cancelled = true; }
}
