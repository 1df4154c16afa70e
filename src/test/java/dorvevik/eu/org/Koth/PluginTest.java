/*
 * Runs the KOTH plug-in from target/classes inside a StandInServer that each test builds in a
 * temporary folder, and drives it only through console lines (join, team, tp, region, setblock,
 * koth ...) and game ticks. Every check is a substring search over all output lines recorded so
 * far, with colour codes stripped. start writes config.yml before the server starts because the
 * plug-in reads it on enable; later changes go through config and then "koth reload". Schedules
 * are built from the local clock, so the class moves the default time zone near noon, and tests
 * wait out minute boundaries wherever a time must fall on a known minute.
 */
package dorvevik.eu.org.Koth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.Plugin;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Each feature of the plug-in, as the stand-in server loads and runs it, then the rules they rest on.
 */
public class PluginTest {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Calendar.SUNDAY (1) gives Dimanche; these
	 * names are the config keys that hold each day's start times.
	 */
	private static final String[] DAYS = { "Dimanche", "Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi" };
	/**
	 * Base settings that every written config starts with: 10 points to win, no per-guild cap
	 * (-1), notices 1:00 and 0:30 before a start, a win command naming the top three teams, a
	 * top-1 reward, one rare top-1 winner, and two rare commands with rarepoidcommandtop1 [0, 1],
	 * under which the tests only ever see the second one run.
	 */
	private static final String CONFIG = "world: world\nprefix: koth\npointsmax: 10\nmaxplayerperguild: -1\n"
			+ "MessagesEvent: ['1:00', '0:30']\ncommand-on-win: ['say %team1 %team2 %team3']\n"
			+ "command-per-winner-top1: ['give %player diamond 3']\n"
			+ "playerraretop1: 1\nplayerraretop2: 0\nplayerraretop3: 0\nplayerraretopA: 0\n"
			+ "rarecommandstop1: ['give %player emerald 1', 'give %player nether_star 1']\nrarepoidcommandtop1: [0, 1]\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private Plugin koth;

	/**
	 * The plug-in reads the local clock: near noon, the times a test schedules stay on today.
	 */
	@BeforeClass
	public static void nearNoon() {
		// Example: at 09:00 UTC the offset is +3, so the zone becomes GMT+3 and local time reads
		// 12:00; times 60 or 120 minutes away then keep today's day name. %+d always writes a
		// sign, giving names such as GMT+0 or GMT-5.
		int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
	}

	@Test
	public void enableWritesTheConfigAndAnswers() throws Exception {
		// No config is written, so the plug-in creates its own config.yml, which the last
		// assertion checks.
		start(false, false, null);
		seen("[INFO] [KOTH] Loading support for v1_8_R3");
		notSeen("Simple clan");
		run("join alice", "koth", "koth ForceStart");
		seen("console: >> Events suivants:");
		seen("alice chat: >> Il vous faut marquer 100 points");
		assertTrue(new File(folder.getRoot(), "plugins/KOTH/config.yml").exists());
	}

	@Test
	public void enableOnV1_10WithSimpleClans() throws Exception {
		// A v1_10 server with SimpleClans loaded, and only the base config lines.
		start(true, true, "");
		seen("[INFO] [KOTH] Loading support for v1_10_R1");
		seen("Simple clan activé");
		// Ten ticks on the plate inside koth1 are enough for Red's first point.
		run("join alice", "team alice Red", "koth ForceStart", "tp alice 11 60 11");
		server.tick(10);
		seen("alice actionbar: >> KOTH: (Red) 1 Points");
	}

	@Test
	public void scheduleCountsDownThenStartsARound() throws Exception {
		// A start at the current minute: the first tick begins a countdown that isOnGame already
		// reports as a round.
		start(false, false, today() + ": ['" + time(0) + "']\n");
		run("join alice");
		server.tick(1);
		assertTrue(isOnGame());
		// The countdown starts at 60 and drops one per 20 ticks: 59 after 20 ticks, 10 after 980
		// more, 0 after 200 more, and the start message comes one second after 0. The chat only
		// gets the last ten values, so 11 never appears there.
		server.tick(20);
		seen("alice actionbar: >> KOTH: 59");
		server.tick(20 * 49);
		seen("alice chat: >> KOTH: 10");
		notSeen("alice chat: >> KOTH: 11");
		server.tick(20 * 10);
		seen("alice chat: >> KOTH: 0");
		notSeen("Le KOTH Démarre");
		server.tick(20);
		seen("alice chat: >> Le KOTH Démarre !");
	}

	@Test
	public void noticesBeforeAStartPickTheRegionAtHalfAnHour() throws Exception {
		start(false, false, "");
		run("join alice");
		// Waiting for the top of a minute keeps time(30) exactly half an hour ahead during the
		// next 20 ticks, so the 0:30 entry of MessagesEvent fires and the 1:00 one does not.
		waitForSecondZero();
		config(today() + ": ['" + time(30) + "']\n");
		run("koth reload");
		server.tick(20);
		seen("alice chat: >> KOTH: Région : X=10 Y=60 Z=10");
		seen("alice chat: >> KOTH: La partie démarre dans 0h30");
		notSeen("1h00");
		assertTrue(isOnGame());
	}

	@Test
	public void roundStartPicksAPrefixedRegion() throws Exception {
		start(false, false, "");
		// The spawn region lacks the configured prefix koth, so each of the four starts must pick
		// koth1, reported by its minimum corner 10 60 10.
		run("region spawn 0 0 0 5 5 5", "join alice");
		for (int i = 0; i < 4; i++) {
			run("koth ForceStart", "koth ForceStop");
		}
		assertEquals(4, count("alice chat: >> Région : X=10 Y=60 Z=10"));
		seen("alice chat: >> Il vous faut marquer 10 points par équipe (clan / fac)");
	}

	@Test
	public void teamsOnThePlateScoreUntilPointsmax() throws Exception {
		start(false, false, "pointsmax: 4\n");
		run("join alice", "join bob", "join carol", "join dave", "join erin", "join frank", "team alice Red",
				"team bob Red", "team carol Blue", "team erin Blue", "team frank Blue", "setblock 20 60 20 STONE_PLATE",
				"koth ForceStart", "tp alice 11 60 11", "tp bob 11 60 11", "tp carol 11 60 11", "tp dave 11 60 11",
				"tp erin 10 60 10", "tp frank 20 60 20");
		server.tick(10);
		seen("alice actionbar: >> KOTH: (Red) 1 Points");
		seen("carol actionbar: >> KOTH: Votre équipe n'a aucun point");
		server.tick(10);
		// With maxplayerperguild 1, Red, which has two players on the plate, gains nothing over 30
		// ticks: its score stays at 2 and the 2/4 warning is sent only once.
		config("pointsmax: 4\nmaxplayerperguild: 1\n");
		run("koth reload");
		server.tick(30);
		assertEquals(1, count("alice chat: >> KOTH: Attention : Red (2/4)"));
		notSeen("(Red) 3 Points");
		// Lifting the cap lets Red reach 3 and then 4 of 4 within 40 ticks, which ends the round
		// and runs command-on-win with Red as its first name.
		config("pointsmax: 4\n");
		run("koth reload");
		server.tick(40);
		assertEquals(1, count("alice chat: >> KOTH: Attention : Red (3/4)"));
		seen("[server] say Red");
		notSeen("Exception");
	}

	@Test
	public void roundEndRanksAndFlagsTheWinners() throws Exception {
		start(false, false, "");
		teams();
		run("join dave", "team dave Red");
		round();
		// command-on-win fills %team1 to %team3 with the final ranking.
		seen("[server] say Red Blue Green");
		run("koth Player");
		seen("console:  alice [top 1]");
		seen("console:  dave [top 1]");
		seen("console:  bob [top 2]");
		seen("console:  carol [top 3]");
		// playerraretop1 is 1, so exactly one of the two Red players is flagged [Rare].
		assertEquals(1, count("[top 1] [Rare]"));
		// Red played the last round, so in the next one alice is told her team already took part
		// and is listed as Déjà joué.
		round();
		seen("alice chat: >> KOTH: Votre équipe a déjà participé à la dernière partie.");
		run("koth Player");
		seen("console:  alice [Déjà joué]");
	}

	@Test
	public void rewardRemindersThenExpiry() throws Exception {
		start(false, false, "");
		teams();
		round();
		run("quit bob");
		// Reminders are checked on minute boundaries, so the test starts at second zero; at that
		// point 20 minutes remain to claim.
		waitForSecondZero();
		server.tick(20);
		seen("alice chat: >> KOTH: Attention ! Il vous reste 20 minutes pour prendre votre récompense");
		run("koth Player");
		seen("Temps pour faire /koth open : 19 min");
		// timerRewards is a public static int of the plug-in's main class; setting it to 0 makes
		// the next check expire the unclaimed rewards, and the rare draw is announced after that.
		koth.getClass().getField("timerRewards").setInt(null, 0);
		server.tick(20);
		seen("alice chat: >> KOTH: Votre récompense a expiré.");
		seen("alice chat: >> KOTH: Bravo ! Vous êtes sélectionné pour un second tirage !");
	}

	@Test
	public void stateCommandInEachState() throws Exception {
		String later = time(120);
		start(false, false, today() + ": ['" + later + "']\n");
		run("koth");
		seen("console: >> " + today());
		// The next start is shown as hours, 'h', minutes (14:05 as 14h05), followed by the wait,
		// here 2h0 for 120 minutes.
		seen("console: >> " + later.replace(':', 'h'));
		seen("console: >> Dans 2h0");
		config(today() + ": ['" + time(0) + "']\n");
		run("koth reload");
		server.tick(1);
		run("koth");
		seen("console: >> L'évent commence dans : 60");
		run("koth ForceStart", "join alice", "team alice Red", "tp alice 11 60 11");
		server.tick(10);
		run("koth");
		seen("console: >> Région : X=10 Y=60 Z=10");
		// Only Red has points, so places 2 and 3 show an empty name and 0.
		seen("console: >> Top: (1. Red 1) - (2.  0) - (3.  0)");
	}

	@Test
	public void openClaimsTheRewardThenTheRareDraw() throws Exception {
		start(false, false, "");
		teams();
		round();
		run("as alice koth open");
		// command-per-winner-top1 runs with %player replaced by alice.
		seen("[server] give alice diamond 3");
		seen("alice chat: >> Vous avez récupéré vos récompenses !");
		// The rare draw is announced exactly 80 ticks after the claim: not after 79, then on the
		// next tick.
		server.tick(79);
		notSeen("second tirage");
		server.tick(1);
		seen("alice chat: >> KOTH: Bravo ! Vous êtes sélectionné pour un second tirage !");
		run("as alice koth open");
		// With rarepoidcommandtop1 [0, 1], only the nether star command of the two rare commands
		// runs.
		seen("[server] give alice nether_star 1");
		notSeen("emerald");
		run("as alice koth open");
		seen("alice chat: >> Vous n'avez pas de récompense à prendre.");
	}

	@Test
	public void reloadReadsTheConfigAgain() throws Exception {
		start(false, false, "");
		run("join alice");
		config("pointsmax: 7\n");
		run("koth reload", "koth ForceStart");
		seen("console: Le plugin à bien été reload");
		seen("alice chat: >> Il vous faut marquer 7 points");
	}

	@Test
	public void listIsForAdminsOnly() throws Exception {
		start(false, false, "");
		// alice gets no command list from koth List, only the events listing.
		run("koth List", "join alice", "as alice koth List");
		seen("console: >> /koth ForceStart /koth FStart");
		notSeen("alice chat: >> /koth");
		seen("alice chat: >> Events suivants:");
	}

	@Test
	public void forceStartIsRefusedDuringARound() throws Exception {
		start(false, false, "");
		run("koth ForceStart", "koth ForceStart");
		seen("console: L'évent est déja en cours !");
	}

	@Test
	public void forceStopIsRefusedWithNoRound() throws Exception {
		start(false, false, "");
		run("koth ForceStop");
		seen("console: Il n'y a pas d'évent en cours !");
		notSeen("[server] say");
	}

	@Test
	public void playerShowsTheWinnersAndTheirRewards() throws Exception {
		start(false, false, "");
		teams();
		round();
		run("as alice koth open", "koth Player");
		seen("console: Top: (1. Red 3) - (2. Blue 2) - (3. Green 1)");
		// Checked on the raw line with codes kept: after alice's claim her [top 1] is green, bold
		// and struck through (§a§l§m), and [Rare] follows in §d.
		assertTrue(server.lines.contains("console: §e alice §a§l§m[top 1]§r §d[Rare]"));
		seen("console:  bob [top 2]");
		round();
		run("koth Player");
		seen("console:  - Red [");
	}

	@Test
	public void joinDuringARoundShowsItsInfo() throws Exception {
		start(false, false, "");
		run("join alice", "team alice Red");
		server.tick(20);
		run("koth ForceStart", "tp alice 11 60 11");
		server.tick(10);
		run("tp alice 0 64 0", "join zoe");
		// The round info reaches a player who joins mid-round 20 ticks after the join and not
		// sooner, and only the newcomer gets it.
		server.tick(19);
		notSeen("zoe chat: >> Une partie");
		server.tick(1);
		seen("zoe chat: >> Une partie est déja en cours !");
		seen("zoe chat: >> Région : X=10 Y=60 Z=10");
		seen("zoe chat: >> Top: (1. Red 1) - (2.  0) - (3.  0)");
		seen("zoe chat: >> Il vous faut marquer 10 points");
		notSeen("alice chat: >> Une partie");
	}

	@Test
	public void apiTellsWhetherARoundIsOn() throws Exception {
		start(false, false, "");
		assertFalse(isOnGame());
		run("koth ForceStart");
		assertTrue(isOnGame());
		run("koth ForceStop");
		assertFalse(isOnGame());
	}

	@Test
	public void nextDateFallsBackToTodaysEarliestTime() throws Exception {
		// Computed before start, so it equals the time that config writes for today's only entry,
		// which is already past.
		String past = time(-60);
		start(false, false, "");
		run("koth");
		seen("console: >> " + today());
		seen("console: >> " + past.replace(':', 'h'));
	}

	@Test
	public void unequalRareListsLeaveTheClaimOpen() throws Exception {
		// This line gives rarepoidcommandtop1 again, now with one value for two rare commands; the
		// claim is refused with a config error and stays open until a reload reads the two-value
		// list.
		start(false, false, "rarepoidcommandtop1: [1]\n");
		teams();
		round();
		run("as alice koth open");
		server.tick(80);
		run("as alice koth open");
		seen("console: >> Erreur de configuration ! dans les commandes rares !");
		notSeen("[server] give alice nether_star");
		config("");
		run("koth reload", "as alice koth open");
		seen("[server] give alice nether_star 1");
	}

	/**
	 * Starts a server with the plug-in, and a config.yml of CONFIG, today's start an hour ago and the
	 * given lines (none: the plug-in writes its own). The region koth1 has a plate at 11 60 11.
	 */
	private void start(boolean v1_10, boolean simpleClans, String config) throws Exception {
		// Written before the server starts, because the plug-in reads config.yml while enabling.
		if (config != null) {
			config(config);
		}
		// v1_10 picks which CraftServer package the server class comes from, and that package is
		// what the plug-in's version support reports.
		server = v1_10 ? new org.bukkit.craftbukkit.v1_10_R1.CraftServer(folder.getRoot())
				: new org.bukkit.craftbukkit.v1_8_R3.CraftServer(folder.getRoot());
		// The plug-in is loaded from target/classes, so the main classes must be built before
		// these tests run.
		koth = server.start(simpleClans, new File("target/classes"));
		// Every test gets koth1, with corners 12 62 12 and 10 60 10, and a pressure plate at 11 60
		// 11 inside it.
		run("region koth1 12 62 12 10 60 10", "setblock 11 60 11 STONE_PLATE");
	}

	private void config(String lines) throws Exception {
		File file = new File(folder.getRoot(), "plugins/KOTH/config.yml");
		file.getParentFile().mkdirs();
		// Each write replaces the whole file: CONFIG, today's entry an hour ago, then the given
		// lines. Lines that repeat a key, such as today's day or pointsmax, come after the base
		// ones, and the tests rely on the later value being the one read.
		String config = CONFIG + today() + ": ['" + time(-60) + "']\n" + lines;
		Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
	}

	private void teams() {
		run("join alice", "join bob", "join carol", "team alice Red", "team bob Blue", "team carol Green");
	}

	/**
	 * A round that Red wins with 3 points, Blue second with 2 and Green third with 1.
	 */
	private void round() {
		// The ticks on the plate set the scores: 30 for alice (Red), 20 for bob (Blue), 10 for
		// carol (Green). Each player leaves before the next steps on, so only one team holds the
		// plate at a time, and ForceStop ends the round so that the teams are ranked.
		run("koth ForceStart", "tp alice 11 60 11");
		server.tick(30);
		run("tp alice 0 64 0", "tp bob 11 60 11");
		server.tick(20);
		run("tp bob 0 64 0", "tp carol 11 60 11");
		server.tick(10);
		run("tp carol 0 64 0", "koth ForceStop");
	}

	private void run(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
	}

	private boolean isOnGame() throws Exception {
		// API is loaded through the plug-in's own class loader, so the call goes by reflection on
		// the static isOnGame.
		return (Boolean) koth.getClass().getClassLoader().loadClass("dorvevik.eu.org.Koth.API").getMethod("isOnGame").invoke(null);
	}

	private String out() {
		return ChatColor.stripColor(String.join("\n", server.lines));
	}

	private void seen(String text) {
		assertTrue("no '" + text + "' in:\n" + out(), out().contains(text));
	}

	private void notSeen(String text) {
		assertFalse("'" + text + "' in:\n" + out(), out().contains(text));
	}

	private int count(String text) {
		// The limit -1 keeps trailing empty pieces, so pieces minus one is the number of matches:
		// "xAyA" split on A gives [x, y, ""], which is 2.
		return out().split(Pattern.quote(text), -1).length - 1;
	}

	private static String today() {
		return DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * The local time so many minutes from now, as the config writes it; the last seconds of a minute are
	 * waited out first.
	 */
	private static String time(int minutes) throws InterruptedException {
		// From second 58 on, the minute could turn before the plug-in reads the schedule; sleeping
		// 3 seconds moves into the next minute first. For example, at 12:00:59 time(0) would give
		// 12:00 while the plug-in checks at 12:01.
		if (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
			Thread.sleep(3000);
		}
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, minutes);
		// The hour is written without padding and the minute with it, as in 9:05 or 14:30, the
		// same form the config uses.
		return time.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", time.get(Calendar.MINUTE));
	}

	private static void waitForSecondZero() throws InterruptedException {
		Calendar now = Calendar.getInstance();
		// Polls every 10 ms until the clock is within the first half second of a minute, which
		// leaves at least half a second before second 1.
		while (now.get(Calendar.SECOND) != 0 || now.get(Calendar.MILLISECOND) > 500) {
			Thread.sleep(10);
			now = Calendar.getInstance();
		}
	}
}
