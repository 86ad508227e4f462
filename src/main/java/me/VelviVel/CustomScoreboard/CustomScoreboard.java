package me.VelviVel.CustomScoreboard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.VelviVel.CustomScoreboard.API.customScoreboardAPI;
import me.VelviVel.CustomScoreboard.Command.Command;
import me.VelviVel.CustomScoreboard.Config.Configs;
import me.VelviVel.CustomScoreboard.Scoreboard.Handler;
import me.VelviVel.CustomScoreboard.Scoreboard.Interval;
import me.VelviVel.CustomScoreboard.Stats.Stats;
import me.confuser.barapi.BarAPI;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class CustomScoreboard extends JavaPlugin implements Listener {
	// Vault
	public Economy economy = null;
	public Permission perms = null;
	/** Server **/
	public Server serv = null;
	/** Command **/
	public Command cmd;
	/** BossBar **/
	public int interval = 0, ID = 0, number = 0, end = 0;
	public List<String> myTop5 = new ArrayList<>();
	/** CustomScoreboard **/
	public static Logger log;
	public static List<String> deadList = new ArrayList<>();
	public HashSet<String> reset = new HashSet<>();
	boolean logActions;
	/**
	 * Used around the scoreboard for refreshing
	 */
	public int taskID;
	public List<String> disabledWorlds = new ArrayList<>();
	/**
	 * List of Players that currently have there scoreboard hidden
	 */
	public List<String> hidden = new ArrayList<>();
	/**
	 * API made for developers to use
	 */
	public static customScoreboardAPI API = null;
	File statsFile;
	FileConfiguration stats;
	/** Message Strings **/
	public String title = getConfig().getString("scoreboard-Title").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String owner = getConfig().getString("owner-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String coowner = getConfig().getString("coowner-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String dev = getConfig().getString("developer-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String hAdmin = getConfig().getString("head-Admin-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String admin = getConfig().getString("admin-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String hMod = getConfig().getString("head-Mod-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String mod = getConfig().getString("mod-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String helper = getConfig().getString("helper-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String builder = getConfig().getString("builder-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String defaultRank = getConfig().getString("default-Rank-Prefix").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor1 = getConfig().getString("donor-Prefix1").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor2 = getConfig().getString("donor-Prefix2").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor3 = getConfig().getString("donor-Prefix3").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor4 = getConfig().getString("donor-Prefix4").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor5 = getConfig().getString("donor-Prefix5").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor6 = getConfig().getString("donor-Prefix6").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor7 = getConfig().getString("donor-Prefix7").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor8 = getConfig().getString("donor-Prefix8").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor9 = getConfig().getString("donor-Prefix9").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor10 = getConfig().getString("donor-Prefix10").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String donor11 = getConfig().getString("donor-Prefix11").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String mcmmo = getConfig().getString("mcMMO-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String money = getConfig().getString("money-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String tps = getConfig().getString("TPS-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String online = getConfig().getString("Online-Players-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String facPower = getConfig().getString("Faction-Power-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String kills = getConfig().getString("Kills-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String deaths = getConfig().getString("Deaths-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String ratio = getConfig().getString("Ratio-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String killStreak = getConfig().getString("KillStreak-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String playerPoints = getConfig().getString("PlayerPoints-Display").replaceAll("(&([a-fokl0-9]))", "§$2");
	public String prefix = "§8[§cCustomScoreboard§8] ";
	// Functions
	public long second = 0L;// the second currently being counted
	public int tpsnum = 0;// average number of ticks per second
	/** Task **/
	public BukkitTask sbTask = null;
	/** Settings **/
	public int refresh = getConfig().getInt("RefreshRate");
	/**
	 * BarAPI
	 */
	public boolean bossBar = true;
	
	public void onEnable(){
		/** Set Config Files **/
		getConfig().options().copyHeader(true);
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		/** Deal with BossBar startup **/
		interval = getConfig().getInt("tba")*20;
		// Counts only the ids getID can find: whole numbers that hold a message.
		end = (int) getConfig().getConfigurationSection("messages").getKeys(false).stream()
				.filter(k -> k.matches("0|[1-9][0-9]*") && getConfig().getString("messages." + k + ".message") != null).count();
		startup();
		/** Vault **/
		if(getServer().getPluginManager().isPluginEnabled("Vault")){
			setup("permissions");
			setup("economy");
		}
		/** Server **/
		serv = getServer();
		// Registers this class so onPlayerJoin receives join events.
		serv.getPluginManager().registerEvents(this, this);
		startScoreboardTask();
		sendConsoleMessage("&6[&eCustomScoreboard&6] &aEnabled!");
		getCommand("customscoreboard").setExecutor(new Command(this));
		/** Events **/
		getServer().getPluginManager().registerEvents(new Stats(this), this);
		API = new customScoreboardAPI(this);
		logActions = getConfig().getBoolean("LogActions");
		for(String x : getConfig().getStringList("IgnoredWorlds")){
			// Stored in lower case; any check against this list must lower-case the world name
			// too.
			disabledWorlds.add(x.toLowerCase());
		}
		// time elapsed
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			// These persist between runs of this task, carrying the tick count across calls.
			long sec;
			int ticks;

			@Override
			public void run() {
				sec = (System.currentTimeMillis() / 1000L);

				if (second == sec) {
					// if it's the same second add one to the number of ticks
					// that have occured
					ticks++;
				} else {
					// The run that starts a new second is the first tick of that second.
					second = sec;// otherwise we have a new second
					// The first new second after start leaves tpsnum at 0, so the next count seeds
					// it directly; afterwards it is the integer mean of old and new, e.g. (18 +
					// 21) / 2 = 19.
					tpsnum = (tpsnum == 0) ? ticks : (tpsnum + ticks) / 2;// the average in between the 2
					ticks = 1;
				}
			}
		}, 20, 1);
		
	}
	/**
	 * Sends a message to the console 
	 * @param msg - The string being sent to console
	 * @return the message with color codes translated
	 */
	public String sendConsoleMessage(String msg){
		return sendMessage(Bukkit.getConsoleSender(), msg);
	}
	/**
	 * Enables changing color codes in the message
	 * @param target
	 * @param msg
	 * @return the message with color codes translated
	 */
	public String sendMessage(CommandSender target, String msg){
		// Every '&' is replaced, not just colour codes, so "A & B" arrives as "A § B".
		target.sendMessage(msg.replace('&', '§'));
		// The translated text is returned so callers can also pass it to a Logger.
		return msg.replace('&', '§');
	}
	
	public void onDisable(){
		saveDefaultConfig();
		sendConsoleMessage("&6[&eCustomScoreboard&6] &aDisabled!");
		stopScoreboardTask();
		int i = 0;
		for(Player p : Bukkit.getOnlinePlayers()){
			// Each online player's config is written out before shutdown; offline players are not
			// counted in i.
			Configs.getInstance().saveConfig(this, p.getUniqueId().toString());
			i++;
		}
		sendConsoleMessage("&aSaved &c"+i+" &aplayer configs!");
		interval = 0;
		ID = 0;
		// Counters are reset so the message cycle starts again from 0 on the next enable.
		number = end = 0;
		if(bossBar){
			for (Player p : Bukkit.getOnlinePlayers()){
				if (BarAPI.hasBar(p)){
					BarAPI.removeBar(p);
				}
			}
		}
	}
	/** Vault Setup **/
	private boolean setup(String n){
		if(getServer().getPluginManager().isPluginEnabled("Vault")){
			if(n.equalsIgnoreCase("economy")){
				if(getServer().getPluginManager().getPlugin("Vault") == null){
					return false;
				}
				RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
				if(rsp == null){
					return false;
				}
				economy = rsp.getProvider();
				return economy != null;
			}else if(n.equalsIgnoreCase("permissions")){
				RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);
				perms = permissionProvider.getProvider();
				return perms != null;
			}
		}else{
			getServer().getLogger().log(Level.WARNING, sendConsoleMessage("&cVault not found."));
		}
		return false;
	}
	
	/**
	 * loadConfig for players
	 * Sends JoinMessage
	 * Loads the config for the Player
	 * @param event
	 */
	@EventHandler //sends join message
	public void onPlayerJoin(PlayerJoinEvent event){
		Player p = event.getPlayer();
		if(getConfig().getBoolean("Join-Message")){
			p.sendMessage(String.format("%sThis server uses %sCustomScoreboard %sBy %sExampleDev", ChatColor.GRAY, ChatColor.RED, ChatColor.GRAY, ChatColor.RED));
		}
		// Keyed by the player's UUID string, the same key onDisable saves under.
		Configs.getInstance().getConfig(this, p.getUniqueId().toString());
	}
	public static customScoreboardAPI getAPI() {
		return API;
	}
	
	public void startScoreboardTask(){
		if (sbTask == null){
			// RefreshRate is in seconds and the period in ticks, e.g. 5 gives 100. Interval runs
			// off the main server thread.
			sbTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new Interval(this), 0, 20L*refresh);
		}else{
			// Cancelling first keeps a single Interval timer running after a restart.
			sbTask.cancel();
			sbTask = getServer().getScheduler().runTaskTimerAsynchronously(this, new Interval(this), 0L, 20L*refresh);
		}
	}
	
	public void stopScoreboardTask(){
		if (sbTask != null){
			sbTask.cancel();
			sbTask = null;
		}
	}
	
	private Handler boardHandler = null;
	/**
	 * intializes the scoreboard handler
	 * @return Handler boardHandler
	 */
	public Handler getBoardHandler(){
		// Created once on first use; later calls return the same Handler.
		if (boardHandler == null){
			boardHandler = new Handler(this);
			return boardHandler;
		}else{
			return boardHandler;
		}
	}
	/**
	 * Schedules the BossBar messages, cycling through the configured message ids
	 * every interval and showing each to players in the message's worlds
	 */
	public void startup(){
		if(Bukkit.getPluginManager().isPluginEnabled("BarAPI")){
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
				@Override
				public void run(){
					getID();
					String message = getConfig().getString("messages." + ID + ".message");
					message = ChatColor.translateAlternateColorCodes('&', message);
					List<String> worlds = getConfig().getStringList("messages." + ID + ".worlds");
					for (Player p : Bukkit.getOnlinePlayers()){
						// Read on every run, so the in-memory config decides each time without
						// restarting the task.
						if (getConfig().getBoolean("BossBar-Enabled")){
							String worldName = p.getWorld().getName();
							// World names here must match exactly, unlike disabledWorlds, which
							// holds lower-case names.
							if (worlds.contains(worldName)){
								// {player} is filled per player, and each message carries its own
								// duration.
								BarAPI.setMessage(p, message.replace("{player}", p.getName()),
										getConfig().getInt("messages." + ID + ".duration"));
							}
						}
					}
				}
			}, 0, interval);
		}else{
			// With this false, onDisable makes no BarAPI calls.
			bossBar = false;
			getLogger().log(Level.WARNING, sendConsoleMessage("&cBarAPI not found disabling BossBar functionality"));
		}
	}
	
	/**
	 * Picks the next present message id in "messages" and advances number; a missing id bumps both
	 * number and end, so every present key is still reached. With keys 0 and 2, end is 2, 0 is
	 * shown, 1 is skipped (end becomes 3), 2 is shown, then number equals end and the cycle
	 * restarts at 0 after re-reading the key count. end counts only the keys that can be found, so
	 * the search ends; with none, ID is left as it was.
	 */
	public void getID(){
		if(number < end){
			if(getConfig().getString("messages." + number + ".message") != null){
				ID = number;
					number++;
			}else{
				number++;
				end++;
				getID();
			}
		}else{
			number = 0;
			end = (int) getConfig().getConfigurationSection("messages").getKeys(false).stream()
					.filter(k -> k.matches("0|[1-9][0-9]*") && getConfig().getString("messages." + k + ".message") != null).count();
			if(end > 0){
				getID();
			}
		}
	}
}
