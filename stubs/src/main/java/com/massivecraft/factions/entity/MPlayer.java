package com.massivecraft.factions.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Factions' MPlayer: a player's faction membership.
 */
public class MPlayer {
	static final String NONE = "none";
	private final String name;
	String factionId = NONE;

	private MPlayer(String name) {
		this.name = name;
	}

	/**
	 * Takes a player, or a player's name.
	 */
	public static MPlayer get(Object player) {
		String name = player instanceof CommandSender ? ((CommandSender) player).getName() : player.toString();
		if (!FactionColl.get().players.containsKey(name)) {
			FactionColl.get().players.put(name, new MPlayer(name));
		}
		return FactionColl.get().players.get(name);
	}

	public Faction getFaction() {
		return Faction.get(factionId);
	}

	public String getName() {
		return name;
	}

	public CommandSender getSender() {
		return Bukkit.getPlayer(name);
	}
}
