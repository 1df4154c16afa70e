/*
 * Registers itself as a join listener when constructed. One second after a player joins during a
 * match, it shows them the region's minimum corner, the three leading teams and the point target.
 */
package dorvevik.eu.org.Koth;

import com.sk89q.worldedit.BlockVector;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnConnect implements Listener{
	
	public OnConnect(Main plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void OnJoin(PlayerJoinEvent e){
		// Runs 20 ticks after the join event.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
		      @Override
		      public void run() {
		    	  Player p = e.getPlayer();
		    	  if(Main.status != "Game"){
		    		  return;
		    	  }else{
		    		  BlockVector vec = Main.region.getMinimumPoint();
		    		  String f1 = "";
		    		  String f2 = "";
		    		  String f3 = "";
		    		  // Three passes each keep the highest-scoring team not already picked.
		    		  // Starting from "" (worth 0) means only teams with positive points are
		    		  // chosen, and an empty name remains when fewer qualify. With A=5, B=9 and
		    		  // C=7 the result is B, C, A. On ties, the first team in HashMap iteration
		    		  // order wins.
		    		  for(String fac : Main.points.keySet()){
		    			  if(Main.points.getOrDefault(fac, 0) > Main.points.getOrDefault(f1, 0))f1 = fac;
		    		  }
		    		  for(String fac : Main.points.keySet()){
		    			  if(Main.points.getOrDefault(fac, 0) > Main.points.getOrDefault(f2, 0))if(!fac.equals(f1))f2 = fac;
		    		  }
		    		  for(String fac : Main.points.keySet()){
		    			  if(Main.points.getOrDefault(fac, 0) > Main.points.getOrDefault(f3, 0))if(!fac.equals(f1))if(!fac.equals(f2))f3 = fac;
		    		  }
			    	    p.sendMessage("");
			    	    p.sendMessage("§7§m----- §e§lKOTH §7§m-----");
			    	    p.sendMessage(Main.CS + "Une partie est déja en cours !");
			    		p.sendMessage(Main.CS + "§bRégion : §6X=§b"+vec.getBlockX()+" §6Y=§b"+vec.getBlockY()+" §6Z=§b"+vec.getBlockZ());
			    		p.sendMessage(Main.CS + "Top: "+"(1. "+f1+" "+Main.points.getOrDefault(f1, 0)+") - "+"(2. "+f2+" "+Main.points.getOrDefault(f2, 0)+") - "+"(3. "+f3+" "+Main.points.getOrDefault(f3, 0)+")");
		    			p.sendMessage(Main.CS + "Il vous faut marquer §c"+Main.getInstance().getConfig().getString("pointsmax")+" §epoints par équipe (clan / fac)");
			    		p.sendMessage("");
		    	  }
		      }
		  }, 20L);
	}
	
}
