package me.VelviVel.CustomScoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.VelviVel.CustomScoreboard.API.customScoreboardAPI;
import me.VelviVel.CustomScoreboard.Stats.Stats;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test runs the plug-in on the stand-in server in a folder of its own, through the server's console verbs.
 */
public class CustomScoreboardTest {

	/**
	 * Each test gets a fresh root folder, so config.yml and players files from one test never
	 * reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Holds the server from the last start, which run, id and stop all use.
	 */
	private Server server;

	/** Starts a server in the folder, with config.yml written first when one is given. */
	private CustomScoreboard start(File folder, String config, String... without) throws Exception {
		if (config != null) writeConfig(folder, config);
		server = new Server(folder, Arrays.asList(without));
		server.load(getClass().getClassLoader());
		// The cast holds because main in plugin.yml names the plug-in's main class.
		return (CustomScoreboard) server.plugin;
	}

	private void writeConfig(File folder, String config) throws Exception {
		File file = new File(folder, "plugins/CustomScoreboard/config.yml");
		file.getParentFile().mkdirs();
		// This overwrites any existing file, which lets the reload test change the config under a
		// running plug-in.
		Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
	}

	private String run(String... lines) {
		StringBuilder out = new StringBuilder();
		// Each verb's lines are joined with newlines, so a test can search a whole run with
		// contains. A verb that fails prints an Error line instead of throwing.
		for (String line : lines) out.append(server.run(line)).append('\n');
		return out.toString();
	}

	/**
	 * Gives a joined player's UUID by name, or null when no player of that name is online.
	 */
	private UUID id(String name) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getName().equals(name)) return p.getUniqueId();
		}
		return null;
	}

	@After
	public void stop() {
		// Runs even when a test failed half-way; a test that already stopped the server runs stop
		// a second time here.
		if (server != null) server.run("stop");
	}

	@Test
	public void enableWritesConfigHooksVaultAndStartsEverything() throws Exception {
		// With null, no config.yml exists beforehand, so the file checked next must be one the
		// plug-in wrote on enable.
		CustomScoreboard pl = start(tmp.getRoot(), null);
		assertTrue(new File(tmp.getRoot(), "plugins/CustomScoreboard/config.yml").exists());
		assertTrue(server.output.contains("§6[§eCustomScoreboard§6] §aEnabled!"));
		assertNotNull(pl.economy);
		assertNotNull(pl.perms);
		// tick 2 runs two scheduler ticks, so tasks scheduled on join have run before board and
		// bar read the state.
		String out = run("join Alice", "cmd Alice csboard", "tick 2", "board Alice", "bar Alice");
		assertTrue(out.contains("Alice> §cAliases: §7cs, sboard, csboard."));
		assertTrue(out.contains("§6§lServer Stats"));
		assertTrue(out.contains("Alice's boss bar: §eWelcome, §aAlice§e! (10 seconds)"));
	}

	@Test
	public void joinSendsMessageAndLoadsStatsFile() throws Exception {
		// This is the UUID an offline-mode server derives for Alice, so the stats file is in place
		// under her name before she joins.
		UUID alice = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes(StandardCharsets.UTF_8));
		File stats = new File(tmp.getRoot(), "plugins/CustomScoreboard/players/" + alice + ".yml");
		stats.getParentFile().mkdirs();
		Files.write(stats.toPath(), "kills: 4\ndeaths: 2\nstreak: 1\n".getBytes(StandardCharsets.UTF_8));
		start(tmp.getRoot(), null);
		assertTrue(run("join Alice").contains("Alice> §7This server uses §cCustomScoreboard §7By §cExampleDev"));
		assertEquals(4, customScoreboardAPI.getAPI().getKills(alice));
	}

	@Test
	public void sidebarShowsEveryStatAndRefreshes() throws Exception {
		start(tmp.getRoot(), null);
		// The expected lines show a balance of 12.5 as 13 and a faction power of 9.6 as 10.
		String out = run("join Alice", "money Alice 12.5", "points Alice 7", "mcmmo Alice 42", "faction Alice Red 9.6",
				"tick 2", "board Alice");
		// The TPS line is matched without a value, since the rate depends on timing.
		for (String line : new String[] {"§6§lServer Stats", "  §aPower: 10", "  §aMoney: 13", "  §aPoints: 7",
				"  §aOnline: 1", "  §aTPS: ", "  §amcMMO Level: 42", "  §aKills: 0", "  §aDeaths: 0", "  §aK/D Ratio: 0",
				"  §aKill Streak: 0"}) {
			assertTrue(line, out.contains(line));
		}
		// tick 20 spans about a second of wall time, which is enough for the board to be redrawn
		// with the new balance.
		assertTrue(run("money Alice 20", "tick 20", "board Alice").contains("  §aMoney: 20"));
	}

	@Test
	public void sidebarOnlyInListedWorldsAndNeverInIgnoredOnes() throws Exception {
		// Arena is listed in Worlds but also ignored as ARENA, so world names match regardless of
		// case and ignoring wins. Carol in Arena gets no sidebar, and Bob in nether is in no
		// listed world.
		start(tmp.getRoot(), "Worlds: [world, Arena]\nIgnoredWorlds: [ARENA]\n");
		run("join Alice", "join Bob nether", "join Carol Arena", "tick 2");
		assertTrue(run("board Alice").contains("§6§lServer Stats"));
		assertTrue(run("board Bob").contains("Bob has no sidebar"));
		assertTrue(run("board Carol").contains("Carol has no sidebar"));
	}

	@Test
	public void everyPlayerIsInTheFirstTeamOfTheRankOrder() throws Exception {
		start(tmp.getRoot(), null);
		// Each player with two ranks lands in one of them: Alice (admin, donor3) in ADMIN, Bob
		// (donor2, donor11) in DONOR2, Dave (dev, owner) in OWNER and Eve (dev, builder) in
		// BUILDER. Carol has no rank and lands in DEFAULT.
		String out = run("join Alice", "join Bob", "join Carol", "join Dave", "join Eve", "perm Alice rank.admin",
				"perm Alice rank.donor3", "perm Bob rank.donor2", "perm Bob rank.donor11", "perm Dave rank.dev",
				"perm Dave rank.owner", "perm Eve rank.dev", "perm Eve rank.builder", "tick 2", "board Carol");
		assertTrue(out.contains("  Alice is in ADMIN with prefix §c[Admin] "));
		assertTrue(out.contains("  Bob is in DONOR2 with prefix §9[Donor2] "));
		assertTrue(out.contains("  Carol is in DEFAULT with prefix §7"));
		assertTrue(out.contains("  Dave is in OWNER with prefix §4[Owner] "));
		assertTrue(out.contains("  Eve is in BUILDER with prefix §e[Builder] "));
		// Five separators mean five team lines, one per player, so nobody is listed twice.
		assertEquals(5, out.split(" is in ").length - 1);
	}

	@Test
	public void helpShowsAdminLinesOnlyToAdmins() throws Exception {
		start(tmp.getRoot(), null);
		run("join Alice", "join Bob", "perm Alice csboard.admin");
		String admin = run("cmd Alice cs"), player = run("cmd Bob cs");
		assertTrue(admin.contains("Alice> §c/customscoreboard reload"));
		assertTrue(admin.contains("Alice> §c/customscoreboard bc"));
		assertTrue(player.contains("Bob> §c/customscoreboard hide"));
		assertFalse(player.contains("reload"));
		// The spaces around bc keep the check from matching words that merely contain those
		// letters.
		assertFalse(player.contains(" bc "));
	}

	@Test
	public void hideKeepsTheSidebarAwayUntilShow() throws Exception {
		start(tmp.getRoot(), null);
		run("join Alice", "tick 2", "cmd Alice cs hide");
		assertTrue(run("board Alice").contains("Alice has no sidebar"));
		// Twenty more ticks check that the periodic refresh does not bring a hidden sidebar back.
		assertTrue(run("tick 20", "board Alice").contains("Alice has no sidebar"));
		assertTrue(run("cmd Alice cs show", "tick 20", "board Alice").contains("§6§lServer Stats"));
	}

	@Test
	public void reloadRereadsConfigForAdminsOnly() throws Exception {
		start(tmp.getRoot(), null);
		run("join Alice", "join Bob", "perm Alice csboard.admin");
		// Rewritten while the plug-in runs, so only a reload picks it up. Bob's refused reload
		// must not disable the plug-in.
		writeConfig(tmp.getRoot(), "Join-Message: false\nShow-Money: false\n");
		String refused = run("cmd Bob cs reload");
		assertTrue(refused.contains("Bob> §8[§cCustomScoreboard§8] §cYou don't have permissions"));
		assertFalse(refused.contains("Disabled!"));
		// r works as a short form of reload, and the reload prints both the Disabled and the
		// Enabled line.
		String out = run("cmd Alice cs r");
		assertTrue(out.contains("CustomScoreboard Has Been Reloaded"));
		assertTrue(out.contains("§aDisabled!") && out.contains("§aEnabled!"));
		// Carol joins after the reload, so her join and board follow the new file: no join message
		// and no money line. Kills, which the file does not mention, still shows.
		out = run("join Carol", "tick 2", "board Carol");
		assertFalse(out.contains("This server uses"));
		assertFalse(out.contains("Money"));
		assertTrue(out.contains("  §aKills: 0"));
		assertTrue(run("cmd console cs reload").contains("CustomScoreboard Has Been Reloaded"));
	}

	@Test
	public void broadcastShowsTheMessageOnEveryBossBar() throws Exception {
		start(tmp.getRoot(), null);
		// &a becomes §a. The expected bar has two spaces before the seconds, one ending the
		// broadcast text and one added by the bar stub.
		String out = run("join Alice", "join Bob", "perm Alice csboard.admin", "cmd Alice cs bc 5 Hello &aWorld",
				"bar Alice", "bar Bob");
		assertTrue(out.contains("Alice's boss bar: Hello §aWorld  (5 seconds)"));
		assertTrue(out.contains("Bob's boss bar: Hello §aWorld  (5 seconds)"));
		// The broadcast also plays a sound to players other than the sender.
		assertTrue(out.contains("Bob hears ORB_PICKUP"));
		assertTrue(out.contains("§7was broadcasted!"));
	}

	@Test
	public void broadcastRefusesBadTimeLongMessageAndNonAdmins() throws Exception {
		start(tmp.getRoot(), null);
		run("join Alice", "join Bob", "perm Alice csboard.admin", "cmd Alice cs bc 5 First");
		// 65 characters, one more than the 64 allowed.
		char[] longWord = new char[65];
		Arrays.fill(longWord, 'x');
		// ten is not a number of seconds, and broadcast is the long form of bc.
		String out = run("cmd Alice cs bc ten Hello", "cmd Alice cs broadcast 5 " + new String(longWord),
				"cmd Bob cs bc 5 Hello", "bar Bob");
		assertTrue(out.contains("Alice> §8[§cCustomScoreboard§8] §cPlease use a valid time (in seconds!)"));
		assertTrue(out.contains("Alice> §8[§cCustomScoreboard§8] §cYour message contains more than 64 characters"));
		assertTrue(out.contains("Bob> §8[§cCustomScoreboard§8] §cYou don't have permissions"));
		// None of the refused broadcasts replaced First on Bob's bar.
		assertTrue(out.contains("Bob's boss bar: First  (5 seconds)"));
	}

	@Test
	public void killsAndDeathsAreCountedAndSurviveARestart() throws Exception {
		// second does not exist yet, so Files.move renames first to it, and the restarted plug-in
		// reads the players files saved on stop.
		File first = tmp.newFolder("first"), second = new File(tmp.getRoot(), "second");
		start(first, null);
		// In kill Bob Alice, Bob dies with Alice as killer. Two such kills, then Alice's own death
		// with no killer, leave Alice with 2 kills, 1 death and a streak of 0.
		run("join Alice", "join Bob", "kill Bob Alice", "kill Bob Alice", "kill Alice");
		customScoreboardAPI api = customScoreboardAPI.getAPI();
		assertEquals(2, api.getKills(id("Alice")));
		assertEquals(0, api.getStreak(id("Alice")));
		assertEquals(1, api.getDeaths(id("Alice")));
		assertEquals(2, api.getDeaths(id("Bob")));
		run("stop");
		Files.move(first.toPath(), second.toPath());
		start(second, null);
		// Counts carry over from the saved files: Alice has 2+1=3 kills and Bob 2+1=3 deaths, and
		// the streak is 1 since its reset.
		run("join Alice", "join Bob", "kill Bob Alice");
		api = customScoreboardAPI.getAPI();
		assertEquals(3, api.getKills(id("Alice")));
		assertEquals(1, api.getStreak(id("Alice")));
		assertEquals(3, api.getDeaths(id("Bob")));
		run("kill Alice Bob");
		assertEquals(0, api.getStreak(id("Alice")));
	}

	@Test
	public void bossBarCyclesOverMessageIdsWithAGap() throws Exception {
		// Ids 0 and 1 replace the default messages, which a missing path would fall back to; 2 is the gap, and a
		// key that is no id is never shown.
		CustomScoreboard pl = start(tmp.getRoot(), "tba: 1\nmessages:\n"
				+ "  0: {message: 'Hi {player}', duration: 3, worlds: [world]}\n"
				+ "  1: {message: 'Second', duration: 4, worlds: [world]}\n"
				+ "  3: {message: '&aThird', duration: 5, worlds: [world]}\n"
				+ "  news: {message: 'News', duration: 6, worlds: [world]}\n");
		// Bob is in nether, outside every message's worlds, so he never gets a bar.
		run("join Alice", "join Bob nether");
		// tick 1 shows id 0, and each tick 20 moves on one message: 0, 1, 3, then back to 0. This
		// skips the gap at 2 and the news key.
		assertTrue(run("tick 1", "bar Alice").contains("Alice's boss bar: Hi Alice (3 seconds)"));
		assertTrue(run("tick 20", "bar Alice").contains("Alice's boss bar: Second (4 seconds)"));
		assertTrue(run("tick 20", "bar Alice").contains("Alice's boss bar: §aThird (5 seconds)"));
		assertTrue(run("tick 20", "bar Alice").contains("Alice's boss bar: Hi Alice (3 seconds)"));
		assertTrue(run("bar Bob").contains("Bob has no boss bar"));
		// With BossBar-Enabled off in memory, the bar keeps Hi Alice instead of moving on to
		// Second, so the cycle stops without any reload.
		pl.getConfig().set("BossBar-Enabled", false);
		assertTrue(run("tick 20", "bar Alice").contains("Alice's boss bar: Hi Alice (3 seconds)"));
	}

	@Test
	public void tpsCountsServerTicksPerSecond() throws Exception {
		CustomScoreboard pl = start(tmp.getRoot(), null);
		run("tick 80");
		// 80 ticks padded to 50 ms each take about four seconds, and the measured rate must fall
		// between 5 and 20.
		assertTrue("tps " + pl.tpsnum, pl.tpsnum >= 5 && pl.tpsnum <= 20);
	}

	@Test
	public void disableSavesPlayersStopsTheBoardAndRemovesBars() throws Exception {
		CustomScoreboard pl = start(tmp.getRoot(), null);
		run("join Alice", "join Bob", "tick 1");
		// Two players joined, so two player configs are saved.
		assertTrue(run("stop").contains("§aSaved §c2 §aplayer configs!"));
		assertNull(pl.sbTask);
		assertTrue(run("bar Alice").contains("Alice has no boss bar"));
		assertTrue(new File(pl.getDataFolder(), "players/" + id("Bob") + ".yml").exists());
	}

	@Test
	public void apiGivesStatsAndRatio() throws Exception {
		start(tmp.getRoot(), null);
		run("join Alice");
		customScoreboardAPI api = customScoreboardAPI.getAPI();
		UUID alice = id("Alice");
		// Joining alone gives the API no profile; setupProfile creates one.
		assertFalse(api.hasProfile(alice));
		api.setupProfile(alice);
		assertTrue(api.hasProfile(alice));
		Player player = Bukkit.getPlayer(alice);
		// Ratios traced: 0 kills and 0 deaths give 0, 5/0 gives 5, 0/3 gives -3, and 7/3 gives
		// exactly 2.33, so the ratio comes back rounded to two places.
		assertEquals(0, api.getRatio(player), 0);
		api.setKills(alice, 5);
		// A second setupProfile keeps the kills set before it, as the ratio of 5 shows.
		api.setupProfile(alice);
		assertEquals(5, api.getRatio(player), 0);
		api.setKills(alice, 0);
		api.setDeaths(alice, 3);
		assertEquals(-3, api.getRatio(player), 0);
		api.setKills(alice, 7);
		api.setStreak(alice, 4);
		assertEquals(2.33, api.getRatio(player), 0);
		assertEquals(4, api.getStreak(alice));
	}

	@Test
	public void adminLogAppendsTimedLines() throws Exception {
		CustomScoreboard pl = start(tmp.getRoot(), null);
		// A Stats built directly still writes to AdminLog.txt in the plug-in's data folder.
		Stats stats = new Stats(pl);
		stats.logInfo("Alice", "reloaded");
		stats.logInfo("Bob", "hid the board");
		List<String> lines = Files.readAllLines(new File(pl.getDataFolder(), "AdminLog.txt").toPath());
		assertEquals(2, lines.size());
		// Each line starts with two-digit month or day fields, a four-digit year and a 12-hour
		// time marked AM or PM.
		assertTrue(lines.get(0), lines.get(0).matches("\\[\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M\\] Alice: reloaded"));
		assertTrue(lines.get(1).endsWith("] Bob: hid the board"));
	}

	@Test
	public void missingPluginsGiveWarningsInsteadOfTheirLines() throws Exception {
		start(tmp.getRoot(), null, "Vault", "BarAPI", "mcMMO", "Factions", "MassiveCore", "PlayerPoints");
		// The BarAPI warning comes at enable; the other warnings come when the board is drawn.
		assertTrue(server.output.contains("[WARNING] §cBarAPI not found disabling BossBar functionality"));
		String out = run("join Alice", "perm Alice csboard.admin", "tick 2", "board Alice", "cmd Alice cs bc 5 Hi");
		for (String warning : new String[] {"Factions And mcore not found!", "Vault not found.", "PlayerPoints not found.",
				"mcMMO not found"}) {
			assertTrue(warning, out.contains("[WARNING] §c" + warning));
		}
		// Without Vault the money line is gone, while the kills line stays.
		assertFalse(out.contains("Money"));
		assertTrue(out.contains("  §aKills: 0"));
		assertTrue(out.contains("Alice> §8[§cCustomScoreboard§8] §cBarAPI is required for this!"));
	}
}
