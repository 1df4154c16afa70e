/*
 * Shows text in a player's action bar through the 1_10_R1 server internals, translating & color
 * codes first.
 */
package fr.cytebex.partygames.nms;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NMSHandler_v1_10_R1 implements NMS {

	@Override
	public void sendActionBar(Player player, String text) {
		IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + ChatColor.translateAlternateColorCodes('&', text) + "\"}");
    	// Type byte 2 puts the message in the action bar slot instead of the chat window.
    	PacketPlayOutChat bar = new PacketPlayOutChat(icbc, (byte) 2);
    	((CraftPlayer) player).getHandle().playerConnection.sendPacket(bar);
	}
}
