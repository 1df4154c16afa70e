/*
 * Sends chat countdown notices before the next scheduled event; Main's one-second task calls it
 * while status is "None". Each "h:m" entry in the MessagesEvent config list is an offset before
 * the event, and an entry whose offset equals the minutes remaining triggers a broadcast. At
 * exactly 30 minutes it also picks the capture region from the configured world's WorldGuard
 * regions whose names start with the configured prefix, so Start reuses that region.
 */
package dorvevik.eu.org.Koth;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class MessageEventComming{
	/**
	 * Captured when the class first loads, which happens from Main's task after onEnable has set
	 * the instance.
	 */
	private static Plugin plugin = Main.getInstance();
	
	@SuppressWarnings("deprecation")
	public static void Messages(String hour, String minute, String Jour) {
		Calendar cal = Calendar.getInstance();
		int hourDay = cal.get(Calendar.HOUR_OF_DAY);
		int minuteDay = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);
		int Day = cal.get(Calendar.DAY_OF_WEEK);
		String[] date = Date.getNextDate();
				
		ArrayList<String> liste = (ArrayList<String>) Main.getInstance().getConfig().getStringList("MessagesEvent");
		for(String horraire : liste){
			String[] args = horraire.split("[:]", 2);
			// Checked only at second 0, so each matching offset is announced once, not every
			// second of that minute.
			if(seconds == 0){
				if(Jour != Date.DayIntToString(Day)){return;}
				// Minutes from midnight: next event 21:00 gives 1260 and now 20:30 gives 1230, a
				// difference of 30; the entry "0:30" also gives 30, so it matches, selects the
				// region and announces "0h30".
				int minnextevent = Integer.parseInt(date[0])*60;
				minnextevent = minnextevent+Integer.parseInt(date[1]);
				int minnow = hourDay*60;
				minnow = minnow+minuteDay;
				int minlist = Integer.parseInt(args[0])*60;
				minlist = minlist+Integer.parseInt(args[1]);
				if((minnextevent-minnow) == minlist){
					if((minnextevent-minnow) == 30){
						Bukkit.savePlayers();
						Map<String, ProtectedRegion> AllRegions = WGBukkit.getRegionManager(Bukkit.getWorld(plugin.getConfig().getString("world"))).getRegions();
						ArrayList<ProtectedRegion> validRegionSet = new ArrayList<ProtectedRegion>();
						for(String RegionName : AllRegions.keySet()){
							if(RegionName.startsWith(plugin.getConfig().getString("prefix"))){
								validRegionSet.add(AllRegions.get(RegionName));
							}
						}
						Main.region = Start.RandomRegion(validRegionSet);
						BlockVector vec = Main.region.getMinimumPoint();
						for(Player p : Bukkit.getOnlinePlayers()){
							p.sendMessage(Main.CS+Main.P+": §bRégion : §6X=§b"+vec.getBlockX()+" §6Y=§b"+vec.getBlockY()+" §6Z=§b"+vec.getBlockZ());
						}
					}
					for(Player p : Bukkit.getOnlinePlayers()){
						p.sendMessage(Main.CS+Main.P+": §eLa partie démarre dans §b"+args[0]+"§eh§b"+args[1]);
					}
				}
			}
			
		}
	}
	
}
