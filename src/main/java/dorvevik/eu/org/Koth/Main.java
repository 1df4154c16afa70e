/*
 * Runs a timed king-of-the-hill event as a state machine held in the static status field: "None"
 * waits for the next scheduled time, "Timer" counts down to the start, and "Game" runs the match
 * and scores teams. onEnable loads the config, loads a version-specific action-bar handler by
 * reflection, and picks SimpleClans clan tags or Factions faction names as team names. It then
 * schedules two repeating tasks: a one-second task for reward reminders and phase changes, and a
 * half-second task for scoring. All state sits in public static fields that Start,
 * MessageEventComming and OnConnect read and write directly.
 */
package dorvevik.eu.org.Koth;

import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.MPlayer;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import fr.cytebex.partygames.nms.NMS;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.logging.Logger;

import dorvevik.eu.org.Koth.Command.CommandKoth;

import net.sacredlabyrinth.phaed.simpleclans.ClanPlayer;
import net.sacredlabyrinth.phaed.simpleclans.SimpleClans;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	/**
	 * Set in onEnable; getInstance returns null before that.
	 */
	private static Main plugin;
	/**
	 * One of "None", "Timer" or "Game", always compared with equals in the tasks below.
	 */
	public static String status = "None";
	/**
	 * Seconds left in the current phase: 60 when the countdown begins, 15*60 when Start opens the
	 * match.
	 */
	public static int timer = 60;
	/**
	 * Accumulated score per team name, which is a clan tag or a faction name; it only ever grows
	 * during a match.
	 */
	public static HashMap<String, Integer> points = new HashMap<String, Integer>();
	/**
	 * Only the keys are read here, as player names that receive reward reminders.
	 */
	public static HashMap<String, String> rewards = new HashMap<String, String>();
	/**
	 * Minutes left to claim a reward, decremented once per wall-clock minute until it reaches 0.
	 */
	public static int timerRewards = 0;
	public static ArrayList<String> teamAlreadyPlay = new ArrayList<String>();
	/**
	 * Teams already announced at half or three quarters of pointsmax, so each milestone is
	 * broadcast once per team.
	 */
	public static ArrayList<String> teammessagemid = new ArrayList<String>();
	public static ArrayList<String> teammessage3_4 = new ArrayList<String>();
	/**
	 * Capture region, chosen either by MessageEventComming thirty minutes ahead or by Start; the
	 * scoring task relies on it being set before status becomes "Game".
	 */
	public static ProtectedRegion region = null;
	/**
	 * Version-specific action-bar sender, loaded by reflection in onEnable.
	 */
	public static NMS nmsHandler;
	public static boolean isSimpleClan = false;
	public static Logger log;
	public static SimpleClans simpleClans;
	public static String P = "KOTH";
	public static String CS = "§8§l>> §e";
	
	public static Main getInstance(){
		return plugin;
	}
	
	public void onEnable(){		
		plugin = this;
		log = getLogger();
		this.getCommand("Koth").setExecutor(new CommandKoth());
		new OnConnect(this);
		// Copies the bundled config.yml into the data folder only on first run.
		File conf = new File(this.getDataFolder() + "/config.yml");
		if (!conf.exists()) {
			saveDefaultConfig();
			getConfig().options().copyDefaults();
		}
		reloadConfig();
		String packageName = getServer().getClass().getPackage().getName();
		// The last segment of the server implementation's package, for example
		// "org.bukkit.craftbukkit.v1_8_R3" gives "v1_8_R3", which names the handler class to load.
		String version = packageName.substring(packageName.lastIndexOf('.') + 1);
		if(version.contains("v1_8")){
			getLogger().info("Support 1.8 ! " + version);
		}else{
			getLogger().info("Support 1.10 ! " + version);
		}
		try {
			Class<?> clazz = Class
			        .forName("fr.cytebex.partygames.nms.NMSHandler_" + version);
			// Only a class implementing NMS is instantiated; a missing class or failing
			// constructor disables the plugin and returns before any task is scheduled.
			if (NMS.class.isAssignableFrom(clazz)) {
				nmsHandler = (NMS) clazz.getConstructor().newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
			getLogger().severe(
			        "Could not find support for this CraftBukkit version.");
			getLogger().info("Check for updates at URL HERE");
			this.setEnabled(false);
			return;
		}
		getLogger().info("Loading support for " + version);

		// With SimpleClans present, team names come from clan tags; otherwise they come from
		// Factions.
		if(getServer().getPluginManager().getPlugin("SimpleClans") != null){
			log.info("Simple clan activé, factions ne sera pas utilisé");
			simpleClans = (SimpleClans) Bukkit.getPluginManager().getPlugin("SimpleClans");
			isSimpleClan = true;
		}
		
		// Runs every 20 ticks, once per second.
		Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
			public void run(){
				Calendar cal = Calendar.getInstance();
				int seconds = cal.get(Calendar.SECOND);
				// Reward reminders only go out when the wall-clock second is 0, so at most once
				// per minute, and only to players who are online.
				if(seconds == 0){
					for(String p : rewards.keySet()){
						if(Bukkit.getPlayer(p) == null) continue;
						if(timerRewards == 0){
							Bukkit.getPlayer(p).sendMessage(CS+P+": §cVotre récompense a expiré.");
							if(CommandKoth.rewardsRare.contains(p)){
								CommandKoth.rewardsRarecom.add(p);
								Bukkit.getPlayer(p).sendMessage(CS+"KOTH: Bravo ! Vous êtes sélectionné pour un second tirage !");
								Bukkit.getPlayer(p).sendMessage(CS+"KOTH: Faite §b/koth open §epour avoir une récompense \"§bRare§e\"");
							}
						}else{
							Bukkit.getPlayer(p).sendMessage(CS+P+": §cAttention ! §eIl vous reste §c"+timerRewards+(timerRewards>1?" §cminutes":" §cminute")+" §epour prendre votre récompense §8(laissez votre inventaire vide)");
							Bukkit.getPlayer(p).sendMessage(CS+P+": Faite §b/koth open");
						}
					}
					for(String p : CommandKoth.rewardsRarecom){
						if(Bukkit.getPlayer(p) == null) continue;
						Bukkit.getPlayer(p).sendMessage(CS+"KOTH: Bravo ! Vous êtes sélectionné pour un second tirage !");
						Bukkit.getPlayer(p).sendMessage(CS+"KOTH: Faite §b/koth open §epour avoir une récompense \"§bRare§e\"");
					}
					// The decrement comes after the messages, so timerRewards 3 sends warnings for
					// 3, 2 and 1 minutes and the expiry message in the fourth minute.
					if(timerRewards != 0){
						timerRewards--;
					}
				}
				if(status.equals("None")){
					// Element 0 is the hour or "now", element 1 the minute and element 2 the day.
					String[] DatenextEvent = Date.getNextDate();
					if(DatenextEvent[0].equals("now")){
						status = "Timer";
						timer = 60;
					}else{
						MessageEventComming.Messages(DatenextEvent[0], DatenextEvent[1], DatenextEvent[2]);
					}
				}else if(status.equals("Timer")){ 
					// The value shown is the one after the decrement, so from timer 11 the chat
					// broadcasts count 10 down to 0, and the next tick starts the match.
					if(timer == 0){
						Start.StartEvent();
					}else if(timer <= 11){
						timer--;
						for(Player p : Bukkit.getOnlinePlayers()){
							nmsHandler.sendActionBar(p, CS+P+": §c"+timer);
						}
						Bukkit.broadcastMessage(CS+P+": §c"+timer);
					}else{
						timer--;
						for(Player p : Bukkit.getOnlinePlayers()){
							nmsHandler.sendActionBar(p, CS+P+": "+timer);
						}
					}
				}else if(status.equals("Game")){
					if(timer == 0){
						Finish.Finishgame();
					}else{
						timer--;
					}					
				}
			}
		}, 0L, 20L);
		
		// Scoring runs every 10 ticks, twice per second, and only during a match.
		Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
			@Override
			public void run() {
				if(status.equals("Game")){
					// Any team at pointsmax ends the match and skips this tick's scoring.
					// Thresholds use integer division: pointsmax 10 gives (10/4)*3 = 6 and 10/2 =
					// 5. A team that jumps past three quarters without passing the half-way check
					// gets only the three-quarter broadcast.
					for(String st : points.keySet()){
						if(points.get(st) >= getConfig().getInt("pointsmax")){
							Finish.Finishgame();
							return;
						}
						if(points.get(st) >= (getConfig().getInt("pointsmax")/4)*3){
							if(!teammessage3_4.contains(st)){
								Bukkit.broadcastMessage(CS+P+": §cAttention : §r"+st+" §6(§c"+points.get(st)+"§6/§c"+getConfig().getInt("pointsmax")+"§6)");
								teammessage3_4.add(st);
							}
						}else if(points.get(st) >= getConfig().getInt("pointsmax")/2){
							if(!teammessagemid.contains(st)){
								Bukkit.broadcastMessage(CS+P+": §cAttention : §r"+st+" §6(§c"+points.get(st)+"§6/§c"+getConfig().getInt("pointsmax")+"§6)");
								teammessagemid.add(st);
							}
						}
					}
					// First pass: registers each team that has a living member standing on a stone
					// plate inside the region with 0, so the second pass can subtract from every
					// contesting team. A player without a clan falls back to "Nature", and
					// "Nature" or "wilderness" never scores.
					HashMap<String, Integer> pointscalc = new HashMap<String, Integer>();
					ProtectedRegion rg = region;
					for (Player p : Bukkit.getWorld(getConfig().getString("world")).getPlayers()) {
						Location loc = p.getLocation();
						if(!p.isDead()){
							if(rg.contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())){
								if(loc.getBlock().getType().equals(Material.STONE_PLATE)){
									String GuildeName;
									if(isSimpleClan){
										ClanPlayer cp = simpleClans.getClanManager().getClanPlayer(p);
										try{
											GuildeName = cp.getClan().getTag();
										}catch (Exception ex){
											GuildeName = "Nature";
										}
									}else{
										MPlayer mpl = MPlayer.get(p);
										Faction fac = mpl.getFaction();
										GuildeName = fac.getName();
										}
									if(GuildeName.equalsIgnoreCase("Nature") || GuildeName.equalsIgnoreCase("wilderness"));
									else{
										pointscalc.put(GuildeName, 0);
									}
								}
							}
						}
					}
					// Second pass: each counted player adds 1 to their own team and subtracts 1
					// from every other registered team, so each team ends with its own count minus
					// everyone else's. With A having 2 players and B having 1, A gets 2-1 = 1 and
					// B gets 1-2 = -1; only a team holding a strict majority comes out positive.
					HashMap<String, Integer> playeringuild = new HashMap<String, Integer>();	
					for (Player p : Bukkit.getWorld(getConfig().getString("world")).getPlayers()) {				
						Location loc = p.getLocation();
						if(!p.isDead()){
							if(rg.contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())){
								if(loc.getBlock().getType().equals(Material.STONE_PLATE)){
									String GuildeName;
									if(isSimpleClan){
										ClanPlayer cp = simpleClans.getClanManager().getClanPlayer(p);
										try{
											GuildeName = cp.getClan().getTag();
										}catch (Exception ex){
											GuildeName = "Nature";
										}
									}else{
										MPlayer mpl = MPlayer.get(p);
										Faction fac = mpl.getFaction();
										GuildeName = fac.getName();
										}
									// Players beyond the per-guild cap count as teamless
									if(getConfig().getInt("maxplayerperguild") > -1){
										if(playeringuild.getOrDefault(GuildeName, 0) >= getConfig().getInt("maxplayerperguild")){GuildeName = "Nature";}
										playeringuild.put(GuildeName, playeringuild.getOrDefault(GuildeName, 0)+1);
									}
									int in = pointscalc.getOrDefault(GuildeName, 0);
									if(GuildeName.equalsIgnoreCase("Nature") || GuildeName.equalsIgnoreCase("wilderness"));
									else{
										pointscalc.put(GuildeName, in + 1);
										for(String facString : pointscalc.keySet()){
											if(!(facString.equals(GuildeName))){
												pointscalc.put(facString, pointscalc.get(facString) - 1);
											}
										}
									}
								}								
							}
						}
					}
					// Only positive tick results are added, so contested ticks give no points and
					// never take any away.
					for(String team : pointscalc.keySet()){
						int in = points.getOrDefault(team, 0);
						if(pointscalc.get(team) > 0){
							points.put(team, (in + pointscalc.get(team)));
						}
					}
					pointscalc.clear();
					// Shows every online player, in or out of the region, their own team's total
					// on the action bar.
					for(Player p : Bukkit.getOnlinePlayers()){
						String GuildeName;
						if(isSimpleClan){
							ClanPlayer cp = simpleClans.getClanManager().getClanPlayer(p);
							try{
								GuildeName = cp.getClan().getTag();
							}catch (Exception ex){
								GuildeName = "Nature";
							}
						}else{
							MPlayer mpl = MPlayer.get(p);
							Faction fac = mpl.getFaction();
							GuildeName = fac.getName();
							}
						if(points.getOrDefault(GuildeName, 0) > 0){
							nmsHandler.sendActionBar(p , CS+P+": (§7"+GuildeName+"§e) "+points.get(GuildeName)+" Points");
						}else {
							nmsHandler.sendActionBar(p , CS+P+": §7Votre équipe n'a aucun point");
						}
					}
					
				}
			}
			
		}, 0L, 10L);

	}
	
}
