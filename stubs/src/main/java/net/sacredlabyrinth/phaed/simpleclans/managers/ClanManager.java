package net.sacredlabyrinth.phaed.simpleclans.managers;

import java.util.HashMap;
import java.util.Map;

import net.sacredlabyrinth.phaed.simpleclans.Clan;
import net.sacredlabyrinth.phaed.simpleclans.ClanPlayer;

import org.bukkit.entity.Player;

/**
 * Stand-in for SimpleClans' ClanManager: the clans, by tag, and the players who were ever in one.
 */
public class ClanManager {
	private final Map<String, Clan> clans = new HashMap<String, Clan>();
	private final Map<String, ClanPlayer> players = new HashMap<String, ClanPlayer>();

	public ClanPlayer getClanPlayer(Player player) {
		return players.get(player.getName());
	}

	public Clan getClan(String tag) {
		return clans.get(tag);
	}

	/**
	 * Puts the player in the clan of that tag, which is made on first use.
	 */
	public void join(String playerName, String tag) {
		if (!clans.containsKey(tag)) {
			clans.put(tag, new Clan(tag));
		}
		if (!players.containsKey(playerName)) {
			players.put(playerName, new ClanPlayer(playerName));
		}
		players.get(playerName).setClan(clans.get(tag));
	}
}
