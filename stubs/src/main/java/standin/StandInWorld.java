package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * The stand-in server's one world: every online player is in it, and a block is AIR until set.
 */
class StandInWorld implements World {
	private final StandInServer server;
	private final Map<String, Material> blocks = new HashMap<String, Material>();

	StandInWorld(StandInServer server) {
		this.server = server;
	}

	@Override
	public List<Player> getPlayers() {
		return new ArrayList<Player>(server.getOnlinePlayers());
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		Material set = blocks.get(x + " " + y + " " + z);
		Material type = set != null ? set : Material.AIR;
		return () -> type;
	}

	void setBlock(int x, int y, int z, Material type) {
		blocks.put(x + " " + y + " " + z, type);
	}
}
