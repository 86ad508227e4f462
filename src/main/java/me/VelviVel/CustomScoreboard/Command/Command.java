/*
 * Handles /customscoreboard and its subcommands. With no arguments it prints a help block, and the
 * admin lines are shown only with csboard.admin. "reload"/"r" reloads the config and restarts the
 * plugin. "bc"/"broadcast" shows a colored message on every online player's boss bar through
 * BarAPI. "hide" and "show" edit the plugin's shared hidden name list, which
 * Handler.updateScoreboard checks before drawing. Any other subcommand, and hide or show sent from
 * the console, reaches the final return false, so Bukkit replies with the command's usage.
 */
package me.VelviVel.CustomScoreboard.Command;

import me.VelviVel.CustomScoreboard.CustomScoreboard;
import me.confuser.barapi.BarAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command implements CommandExecutor {
	
	/**
	 * Help lines printed by the no-argument branch; the § codes set their colors.
	 */
	public String author = "§7PluginAuthor";
	public String version = "§71.0.0";
	public String cmds = "                     §cCommands:";
	public String cmd1 = "§c/customscoreboard §b- §7Shows This Information.";
	public String show = "§c/customscoreboard show §b- §7Shows The Scoreboard.";
	public String hide = "§c/customscoreboard hide §b- §7Hides the Scoreboard.";
	public String reload = "§c/customscoreboard reload §b- §7Reload The Config.";
	public String bc = "§c/customscoreboard bc <time> <message> §b- §7Display a message on the BossBar.";
	public String aliases = "§cAliases: §7cs, sboard, csboard.";
	public String donator = "";

	
	public CustomScoreboard pl;
	public Command(CustomScoreboard pl)
	{
		this.pl = pl;		
	}

	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
		// The console is no player: it gets the help, reload and bc, but not hide and show.
		Player player = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase("CustomScoreboard")) {

			
			if (args.length == 0) {
				sender.sendMessage("§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-");
				sender.sendMessage("§cAuthor: " + author);
				sender.sendMessage("§cVersion: " + version);
				sender.sendMessage("   ");
				sender.sendMessage(cmds);
				sender.sendMessage(aliases);
				sender.sendMessage("   ");
				sender.sendMessage(cmd1);
				sender.sendMessage(show);
				sender.sendMessage(hide);
				if (sender.hasPermission("csboard.admin")) {
					sender.sendMessage(reload);
					sender.sendMessage(bc);
				}
				sender.sendMessage("§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-§c=§8-");
				return true;
			} else {
				if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("r"))
                    if (sender.hasPermission("csboard.admin")) {
                        // Cancels every task this plugin scheduled before the disable and enable
                        // calls below rerun its shutdown and startup.
                        Bukkit.getScheduler().cancelTasks(pl);
                        // saveDefaultConfig writes config.yml only if it is missing, and
                        // reloadConfig then rereads it from disk.
                        pl.saveDefaultConfig();
                        pl.reloadConfig();
                        sender.sendMessage(pl.prefix + ChatColor.GRAY + "CustomScoreboard Has Been Reloaded");
                        Bukkit.getPluginManager().disablePlugin(pl);
                        Bukkit.getPluginManager().enablePlugin(pl);
                        return true;
                    } else {
                        sender.sendMessage(pl.prefix + "§cYou don't have permissions to perform this command!");
                        return true;
                    }
				else if(args[0].equalsIgnoreCase("bc") || args[0].equalsIgnoreCase("broadcast")) {
					if(pl.bossBar){
						if(sender.hasPermission("csboard.admin")) {
							// A time and at least one word of message are needed.
							if(args.length < 3) {
								sender.sendMessage(pl.prefix + "§cUsage: /csboard bc <time> <message>");
								return true;
							}
							// The words after the time, each followed by a space. For example,
							// "bc 10 go 10 now" gives "go 10 now " with a trailing space.
							String message = "";
							for(int i = 2; i < args.length; i++) {
								message = message + args[i] + " ";
							}
							// The 30 is never used: a parse failure returns right away. For
							// example, "bc abc hi" only prints the usage lines.
							int time = 30;
							try {
								time = Integer.parseInt(args[1]);
							} catch (NumberFormatException e) {
								sender.sendMessage(pl.prefix + "§cPlease use a valid time (in seconds!)");
								sender.sendMessage(pl.prefix + "§cUsage: /csboard bc <time> <message>");
								return true;
							}
							// The length counts the trailing space and the raw & codes before
							// translation. For example, 63 characters of words plus the final
							// space is 64, which passes.
							if(message.length() > 64) {
								sender.sendMessage(pl.prefix + "§cYour message contains more than 64 characters");
								sender.sendMessage(pl.prefix + "§cUsage: /csboard bc <time> <message>");
								return true;
							}
							for (Player p : Bukkit.getOnlinePlayers()) {
								// Turns the & codes into § codes; time is the number of seconds
								// passed to BarAPI.
								BarAPI.setMessage(p, ChatColor.translateAlternateColorCodes('&', message), time);
							}
							for (Player p : Bukkit.getOnlinePlayers()) {
								// Full volume, pitch 0.
								p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1f, 0f);
							}
							sender.sendMessage(pl.prefix + ChatColor.RED + "' " + ChatColor.translateAlternateColorCodes('&', message) + "§c' §7was broadcasted!");
							return true;
						}else {
							sender.sendMessage(pl.prefix + "§cYou don't have permissions to perform this command!");
							return true;
						}
					}else {
						sender.sendMessage(pl.prefix + ChatColor.RED + "BarAPI is required for this!");
					}
					
				}else if(args[0].equalsIgnoreCase("hide") && player != null) {
					 // Adds the name only if it is absent, so the list holds no duplicates. A
					 // second "hide" gives no message. The sidebar is cleared by swapping in an
					 // empty board.
					 if (!pl.hidden.contains(player.getName())) {
	
			                pl.hidden.add(player.getName());
	
			                pl.getBoardHandler().removeScoreboard(player);
	
			                player.sendMessage(pl.prefix + ChatColor.GREEN + "The scoreboard is now being hidden!");
	
			            }
					 return true;
				} else if (args[0].equalsIgnoreCase("show") && player != null) {
	
				            // Only removes the name. The board comes back the next time
				            // Handler.updateScoreboard runs for this player.
				            if (pl.hidden.contains(player.getName())) {
	
				                pl.hidden.remove(player.getName());
	
				                player.sendMessage(pl.prefix + ChatColor.GREEN + "The scoreboard is now being shown!");
	
				        }
				            return true;
				}
			}
		}
		return false;
	}
}
