package com.massivecraft.factions.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

/**
 * Stand-in for Factions' Faction. Ids are not names.
 */
public class Faction {
	private final String id;
	private final String name;

	Faction(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public static Faction get(Object id) {
		return FactionColl.get().factions.get(id);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<MPlayer> getMPlayersWhereOnline(boolean online) {
		List<MPlayer> list = new ArrayList<MPlayer>();
		for (MPlayer player : FactionColl.get().players.values()) {
			if (player.factionId.equals(id) && (Bukkit.getPlayer(player.getName()) != null) == online) {
				list.add(player);
			}
		}
		return list;
	}
}
