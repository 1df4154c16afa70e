/*
 * Opens a match: sets status to "Game", picks a random prefixed WorldGuard region if none was
 * preselected, and tells every online player the region's minimum corner and the point target. It
 * then sets the match timer and clears CommandKoth's reward and podium state from the previous
 * match.
 */
package dorvevik.eu.org.Koth;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.Map;

import dorvevik.eu.org.Koth.Command.CommandKoth;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Start {
	
	@SuppressWarnings("deprecation")
	public static void StartEvent()
	{
		// Switching status first means Main's scoring task treats the match as running from its
		// next tick.
		Main.status = "Game";
		
		// A region already chosen by the 30-minute notice is kept; otherwise one is drawn the same
		// way here.
		if(Main.region == null)
		{
			Bukkit.savePlayers();
			Map<String, ProtectedRegion> AllRegions = WGBukkit.getRegionManager(Bukkit.getWorld(Main.getInstance().getConfig().getString("world"))).getRegions();
			ArrayList<ProtectedRegion> validRegionSet = new ArrayList<ProtectedRegion>();
			for(String RegionName : AllRegions.keySet())
			{
				if(RegionName.startsWith(Main.getInstance().getConfig().getString("prefix"))){
					validRegionSet.add(AllRegions.get(RegionName));
				}
			}
			Main.region = RandomRegion(validRegionSet);
		}
		BlockVector vec = Main.region.getMinimumPoint();
		
		for(Player p : Bukkit.getOnlinePlayers())
		{
			p.sendMessage("§7§m-----§r §e§lKOTH §7§m-----");
			p.sendMessage(Main.CS+"Le KOTH Démarre !");
			p.sendMessage(Main.CS+"§bRégion : §6X=§b"+vec.getBlockX()+" §6Y=§b"+vec.getBlockY()+" §6Z=§b"+vec.getBlockZ());
			p.sendMessage(Main.CS + "Il vous faut marquer §c"+Main.getInstance().getConfig().getString("pointsmax")+" §epoints par équipe (clan / fac)");
			p.sendMessage("§7§m-----§r §e§lKOTH §7§m-----");
		}
		// 900 seconds, counted down once per second by Main's timer task until Finish runs.
		Main.timer = 15*60;
		CommandKoth.rewardsRare.clear();
		CommandKoth.rewardsRareSave.clear();
		CommandKoth.rewardsSave.clear();
		CommandKoth.rewardsRarecom.clear();
		CommandKoth.team1 = "";
		CommandKoth.team2 = "";
		CommandKoth.team3 = "";
		CommandKoth.team1int = 0;
		CommandKoth.team2int = 0;
		CommandKoth.team3int = 0;
		CommandKoth.teamAlreadyPlaySave.clear();
	}
	
	/**
	 * Math.random() is in [0,1), so truncating its product with the size gives an index from 0 to
	 * size-1; size 4 and 0.8 give index 3. An empty list makes get(0) throw.
	 */
	public static ProtectedRegion RandomRegion(ArrayList<ProtectedRegion> map)
	{
		return map.get((int) (Math.random()*map.size()));
	}
}
