package net.sacredlabyrinth.phaed.simpleclans;

import net.sacredlabyrinth.phaed.simpleclans.managers.ClanManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the SimpleClans plug-in.
 */
public class SimpleClans extends JavaPlugin {
	private final ClanManager clanManager = new ClanManager();

	public ClanManager getClanManager() {
		return clanManager;
	}
}
