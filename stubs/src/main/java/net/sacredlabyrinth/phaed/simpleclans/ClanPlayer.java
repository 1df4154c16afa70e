package net.sacredlabyrinth.phaed.simpleclans;

/**
 * Stand-in for SimpleClans' ClanPlayer.
 */
public class ClanPlayer {
	private final String name;
	private Clan clan;

	public ClanPlayer(String name) {
		this.name = name;
	}

	public Clan getClan() {
		return clan;
	}

	public String getName() {
		return name;
	}

	/**
	 * Moves the player from the clan it is in, if any, to this one.
	 */
	public void setClan(Clan clan) {
		if (this.clan != null) {
			this.clan.members.remove(this);
		}
		this.clan = clan;
		clan.members.add(this);
	}
}
