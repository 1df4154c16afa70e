package standin;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A player on the stand-in server: no permission, never dead, and what it receives is printed with its
 * name. Each version's CraftPlayer extends it.
 */
public abstract class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private Location location;

	protected StandInPlayer(StandInServer server, String name) {
		this.server = server;
		this.name = name;
		this.location = new Location(server.world, 0, 64, 0);
	}

	/**
	 * Shows a text in the chat or in the action bar.
	 */
	public void receive(String where, String text) {
		server.out(name + " " + where + ": " + text);
	}

	@Override
	public void sendMessage(String message) {
		receive("chat", message);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		return false;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public boolean isDead() {
		return false;
	}

	public void teleport(Location location) {
		this.location = location;
	}
}
