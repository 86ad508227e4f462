// Stand-in for org.bukkit.command.PluginCommand: a command declared in plugin.yml, run by its executor.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name) { super(name); }

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	public boolean execute(CommandSender sender, String label, String[] args) {
		// As on a real server, a command that returns false is answered with its usage.
		boolean done = executor.onCommand(sender, this, label, args);
		if (!done) sender.sendMessage("/" + getName());
		return done;
	}
}
