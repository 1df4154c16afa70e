package com.massivecraft.factions.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Factions' FactionColl: all factions, by id, and the players' memberships. A player in
 * no faction is in the wilderness.
 */
public class FactionColl {
	private static FactionColl instance = new FactionColl();
	final Map<String, Faction> factions = new LinkedHashMap<String, Faction>();
	final Map<String, MPlayer> players = new HashMap<String, MPlayer>();

	private FactionColl() {
		factions.put(MPlayer.NONE, new Faction(MPlayer.NONE, "Wilderness"));
	}

	public static FactionColl get() {
		return instance;
	}

	/**
	 * A new server starts with no faction but the wilderness.
	 */
	public static void reset() {
		instance = new FactionColl();
	}

	public Faction getByName(String name) {
		for (Faction faction : factions.values()) {
			if (faction.getName().equalsIgnoreCase(name)) {
				return faction;
			}
		}
		return null;
	}

	/**
	 * Puts the player in the named faction, which is made on first use.
	 */
	public void join(String playerName, String factionName) {
		Faction faction = getByName(factionName);
		if (faction == null) {
			faction = new Faction(UUID.randomUUID().toString(), factionName);
			factions.put(faction.getId(), faction);
		}
		MPlayer.get(playerName).factionId = faction.getId();
	}
}
