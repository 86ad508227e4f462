/*
 * Builds a new sidebar scoreboard for one player from config switches, stats from other plugins
 * and the stats API, and fills rank teams whose prefixes show before names. updateScoreboard skips
 * names in the plugin's hidden list, and removeScoreboard swaps in an empty board.
 * createScoreboard makes a new board and its "begin" sidebar objective. For each Show-* key set to
 * true it adds a line keyed by a configured label. It then registers 21 rank teams, puts each
 * online player into the first team whose permission they hold, and sets the board on p if p's
 * world is listed under "Worlds".
 */
package me.VelviVel.CustomScoreboard.Scoreboard;

import com.gmail.nossr50.api.ExperienceAPI;
import com.massivecraft.factions.entity.MPlayer;

import java.util.List;
import java.util.logging.Level;

import me.VelviVel.CustomScoreboard.CustomScoreboard;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.NumberConversions;

public class Handler {
	
	private CustomScoreboard pl;
    public Handler(CustomScoreboard instance) {
        pl = instance;
    }
    
    public void removeScoreboard(Player p) {

        // A new board from the manager has no objectives or teams, so the sidebar and rank
        // prefixes both disappear for this player.
        p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());

    }

	public void updateScoreboard(OfflinePlayer p) {

        // The hidden list is keyed by player name, as the command's hide and show branches fill
        // it.
        if (!pl.hidden.contains(p.getName())) {

        	createScoreboard(p);

        }

    }
    
    @SuppressWarnings("deprecation")
	public void createScoreboard(OfflinePlayer p) {
    		
    	
                // A fresh board on every call; nothing carries over from an earlier refresh, so
                // each stat line is recomputed from scratch.
                Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();

                // A "dummy" objective never changes by itself; its lines change only through the
                // setScore calls below.
                Objective objective = scoreboard.registerNewObjective("begin", "dummy");

                objective.setDisplayName(pl.title);

                objective.setDisplaySlot(DisplaySlot.SIDEBAR);
                
                // Needs both Factions and MassiveCore enabled. The power is read from the player's
                // faction first, but the score is set only when hasFaction() is true.
                if (pl.getConfig().getBoolean("Show-Faction-Power")) {
                    if (pl.getServer().getPluginManager().isPluginEnabled("Factions") && (pl.getServer().getPluginManager().isPluginEnabled("MassiveCore"))) {
	                    MPlayer mplayer = MPlayer.get(p);
	                    Score facPower = objective.getScore(pl.facPower);
	                    int power = mplayer.getFaction().getPowerRounded();
	                    if (mplayer.hasFaction()) {
	                        facPower.setScore(power);
	                    	}
                    } else {
                    	// The warning is logged on every createScoreboard call while the switch is
                    	// on and the plugin is missing, so it repeats on every refresh for every
                    	// player.
                    	pl.getServer().getLogger().log(Level.WARNING, pl.sendConsoleMessage("&cFactions And mcore not found!"));
                    }
                }
                
                if (pl.getConfig().getBoolean("Show-Money")) {
                    if (pl.getServer().getPluginManager().isPluginEnabled("Vault")) {
	                    // Scores are ints, so the balance is rounded: for example, 12.6 shows as
	                    // 13.
	                    int balance = NumberConversions.round(pl.economy.getBalance(p.getName()));
	                    Score moneyTxt = objective.getScore(pl.money);
	                    moneyTxt.setScore(balance);
        				} else {
        					pl.getServer().getLogger().log(Level.WARNING, pl.sendConsoleMessage("&cVault not found."));
        				}
		            } 
                
                if (pl.getConfig().getBoolean("Show-PlayerPoints")) {
                	if (pl.getServer().getPluginManager().isPluginEnabled("PlayerPoints")) {
						// Finds PlayerPoints by its plugin name and casts it to reach its API; the
						// value comes from look on the player's UUID.
						PlayerPoints playerPointsPlugin = PlayerPoints.class.cast(pl.getServer().getPluginManager().getPlugin("PlayerPoints"));
						int pp = playerPointsPlugin.getAPI().look(p.getUniqueId());
					    Score ppText = objective.getScore(pl.playerPoints);
					    ppText.setScore(pp);
                	} else {
    					pl.getServer().getLogger().log(Level.WARNING, pl.sendConsoleMessage("&cPlayerPoints not found."));
                	}

				}

                if (pl.getConfig().getBoolean("Show-Online-Players")) {
                    Score onlineTxt = objective.getScore(pl.online);
                    // In this Bukkit API getOnlinePlayers returns an array, so its length is the
                    // count of online players.
                    int onlineCount = Bukkit.getOnlinePlayers().length;
                    onlineTxt.setScore(onlineCount);
                }

                if (pl.getConfig().getBoolean("Show-TPS")) {
                    Score tps = objective.getScore(pl.tps);
                    // The stored TPS value is rounded to a whole number: for example, 19.6 shows
                    // as 20.
                    tps.setScore(NumberConversions.round(pl.tpsnum));
                }

                if (pl.getConfig().getBoolean("Show-McMMO-Level")) {
                    if (pl.getServer().getPluginManager().isPluginEnabled("mcMMO")) {	
	                	 Score level = objective.getScore(pl.mcmmo);
	                     // The cast to Player requires p to be an online player, as the later
	                     // casts do.
	                     int mcmmoLevel = NumberConversions.round(ExperienceAPI.getPowerLevel((Player) p));
	                     level.setScore(mcmmoLevel);
        					} else {
        						pl.getServer().getLogger().log(Level.WARNING, pl.sendConsoleMessage("&cmcMMO not found"));
        					}
                	}
	            
                if (pl.getConfig().getBoolean("Show-Kills")) {
                	Score kills = objective.getScore(pl.kills);
                	// Kills, deaths, streak and ratio all come from the plugin's static API
                	// instance, which reads the per-UUID files.
                	int killCount = CustomScoreboard.API.getKills(p.getUniqueId());
                	kills.setScore(killCount);
                }

                if (pl.getConfig().getBoolean("Show-Deaths")) {
                    Score death = objective.getScore(pl.deaths);
                    int deaths = CustomScoreboard.API.getDeaths(p.getUniqueId());
                    death.setScore(deaths);
                }

                if (pl.getConfig().getBoolean("Show-Ratio")) {
                	Score rat = objective.getScore(pl.ratio);
                	// The two-decimal ratio is rounded again to an int. For example, 2.33 shows as
                	// 2, 2.5 shows as 3 and -4.0 shows as -4.
                	int ratio = NumberConversions.round(CustomScoreboard.API.getRatio((Player) p));
                	rat.setScore(ratio);
                }

                if (pl.getConfig().getBoolean("Show-KillStreak")) {
                	Score streak = objective.getScore(pl.killStreak);
                	int ks = CustomScoreboard.API.getStreak(p.getUniqueId());
                	streak.setScore(ks);
                }
                
                
                
                 // The board was created empty at the top of this method, so each getTeam here
                 // returns null and the team is always newly registered. The result is 10
                 // staff/default teams plus DONOR1 to DONOR11, 21 in all.
                 Team defaultRank     =      scoreboard.getTeam("DEFAULT") == null ? scoreboard.registerNewTeam("DEFAULT") : scoreboard.getTeam("DEFAULT");
                 Team builder        =      scoreboard.getTeam("BUILDER") == null ? scoreboard.registerNewTeam("BUILDER") : scoreboard.getTeam("BUILDER");
                 Team helper   =      scoreboard.getTeam("HELPER") == null ? scoreboard.registerNewTeam("HELPER") : scoreboard.getTeam("HELPER");
                 Team mod      =      scoreboard.getTeam("MOD") == null ? scoreboard.registerNewTeam("MOD") : scoreboard.getTeam("MOD");
                 Team hmod      =      scoreboard.getTeam("HMOD") == null ? scoreboard.registerNewTeam("HMOD") : scoreboard.getTeam("HMOD");
                 Team admin        =      scoreboard.getTeam("ADMIN") == null ? scoreboard.registerNewTeam("ADMIN") : scoreboard.getTeam("ADMIN");
                 Team hadmin      =      scoreboard.getTeam("HADMIN") == null ? scoreboard.registerNewTeam("HADMIN") : scoreboard.getTeam("HADMIN");
                 Team coowner        =      scoreboard.getTeam("COOWNER") == null ? scoreboard.registerNewTeam("COOWNER") : scoreboard.getTeam("COOWNER");
                 Team owner        =      scoreboard.getTeam("OWNER") == null ? scoreboard.registerNewTeam("OWNER") : scoreboard.getTeam("OWNER");
                 Team dev         =      scoreboard.getTeam("DEV") == null ? scoreboard.registerNewTeam("DEV") : scoreboard.getTeam("DEV");
                 Team donor1       =      scoreboard.getTeam("DONOR1") == null ? scoreboard.registerNewTeam("DONOR1") : scoreboard.getTeam("DONOR1");
                 Team donor2       =      scoreboard.getTeam("DONOR2") == null ? scoreboard.registerNewTeam("DONOR2") : scoreboard.getTeam("DONOR2");
                 Team donor3       =      scoreboard.getTeam("DONOR3") == null ? scoreboard.registerNewTeam("DONOR3") : scoreboard.getTeam("DONOR3");
                 Team donor4       =      scoreboard.getTeam("DONOR4") == null ? scoreboard.registerNewTeam("DONOR4") : scoreboard.getTeam("DONOR4");
                 Team donor5       =      scoreboard.getTeam("DONOR5") == null ? scoreboard.registerNewTeam("DONOR5") : scoreboard.getTeam("DONOR5");
                 Team donor6       =      scoreboard.getTeam("DONOR6") == null ? scoreboard.registerNewTeam("DONOR6") : scoreboard.getTeam("DONOR6");
                 Team donor7       =      scoreboard.getTeam("DONOR7") == null ? scoreboard.registerNewTeam("DONOR7") : scoreboard.getTeam("DONOR7");
                 Team donor8       =      scoreboard.getTeam("DONOR8") == null ? scoreboard.registerNewTeam("DONOR8") : scoreboard.getTeam("DONOR8");
                 Team donor9       =      scoreboard.getTeam("DONOR9") == null ? scoreboard.registerNewTeam("DONOR9") : scoreboard.getTeam("DONOR9");
                 Team donor10      =      scoreboard.getTeam("DONOR10") == null ? scoreboard.registerNewTeam("DONOR10") : scoreboard.getTeam("DONOR10");
                 Team donor11      =      scoreboard.getTeam("DONOR11") == null ? scoreboard.registerNewTeam("DONOR11") : scoreboard.getTeam("DONOR11");
                 
                 // Each team's prefix comes from the matching string held on the plugin.
                 defaultRank.setPrefix(pl.defaultRank);
                 builder.setPrefix(pl.builder);
                 helper.setPrefix(pl.helper);
                 mod.setPrefix(pl.mod);
                 hmod.setPrefix(pl.hMod);
                 admin.setPrefix(pl.admin);
                 hadmin.setPrefix(pl.hAdmin);
                 dev.setPrefix(pl.dev);
                 owner.setPrefix(pl.owner);
                 coowner.setPrefix(pl.coowner);
                 donor1.setPrefix(pl.donor1);
                 donor2.setPrefix(pl.donor2);
                 donor3.setPrefix(pl.donor3);
                 donor4.setPrefix(pl.donor4);
                 donor5.setPrefix(pl.donor5);
                 donor6.setPrefix(pl.donor6);
                 donor7.setPrefix(pl.donor7);
                 donor8.setPrefix(pl.donor8);
                 donor9.setPrefix(pl.donor9);
                 donor10.setPrefix(pl.donor10);
                 donor11.setPrefix(pl.donor11);
                 
                         
                 // The first permission that matches wins, in this order: owner, coowner, hadmin,
                 // admin, hmod, mod, helper, builder, dev, donor1 to donor11, then default. For
                 // example, a player with both rank.admin and rank.donor3 joins only ADMIN. A
                 // player with none of these permissions joins DEFAULT.
                 for (Player player : Bukkit.getOnlinePlayers()) {
                	if (player.hasPermission("rank.owner")) {
                		 owner.addPlayer(player);
                	} else if (player.hasPermission("rank.coowner")) {                		 
                				 coowner.addPlayer(player);
                	} else if (player.hasPermission("rank.hadmin")) {                		 
                			 hadmin.addPlayer(player);
                        	} else if (player.hasPermission("rank.admin")) {
                        			admin.addPlayer(player);
                        	}else if (player.hasPermission("rank.hmod")) {
                        		hmod.addPlayer(player);
                	} else if (player.hasPermission("rank.mod")) {                                         
                	    		   mod.addPlayer(player);                                         
                	} else if (player.hasPermission("rank.helper")) {                                         
                                       helper.addPlayer(player);                                         
                       } else if (player.hasPermission("rank.builder")) {                                         
                                                 builder.addPlayer(player);                                         
                       } else if (player.hasPermission("rank.dev")) {                                         
                                          dev.addPlayer(player);                                         
               } else if (player.hasPermission("rank.donor1")) {                                         
                                          donor1.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor2")) {                                         
                                          donor2.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor3")) {                                         
                                          donor3.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor4")) {                                         
                                          donor4.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor5")) {                                         
                                          donor5.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor6")) {                                         
                                          donor6.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor7")) {                                         
                                          donor7.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor8")) {                                         
                                          donor8.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor9")) {                                         
                                          donor9.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor10")) {                                         
                                          donor10.addPlayer(player);                                         
              } else if (player.hasPermission("rank.donor11")) {                                         
                                          donor11.addPlayer(player);                                         
                                  } else {
                                          defaultRank.addPlayer(player);                                         
                       }
                	 
                	 // This check sits inside the loop, so it runs once for each online player and
                	 // sets the same board on p each time. If p's world is not in "Worlds", p
                	 // keeps whatever board it already had.
                	 List<String> worlds = pl.getConfig().getStringList("Worlds");
                	 String worldName = ((Player) p).getWorld().getName();
                     if (worlds.contains(worldName)) {
                    	 ((Player) p).setScoreboard(scoreboard);
                     }
                
                 }
       }
}
