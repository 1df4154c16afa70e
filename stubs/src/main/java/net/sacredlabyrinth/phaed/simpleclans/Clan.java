package net.sacredlabyrinth.phaed.simpleclans;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

/**
 * Stand-in for SimpleClans' Clan.
 */
public class Clan {
	private final String tag;
	final List<ClanPlayer> members = new ArrayList<ClanPlayer>();

	public Clan(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public List<ClanPlayer> getOnlineMembers() {
		List<ClanPlayer> online = new ArrayList<ClanPlayer>();
		for (ClanPlayer member : members) {
			if (Bukkit.getPlayer(member.getName()) != null) {
				online.add(member);
			}
		}
		return online;
	}
}
