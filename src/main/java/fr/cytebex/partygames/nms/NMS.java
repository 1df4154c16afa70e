package fr.cytebex.partygames.nms;

import org.bukkit.entity.Player;

/**
 * Allowing compatibility for ActionBar
 * 
 */
public interface NMS {
	/**
	 * Each server version implements this with that version's own packet classes.
	 */
	public void sendActionBar(Player player, String text);
	
	
}
