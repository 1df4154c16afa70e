package net.minecraft.server.v1_10_R1;

/**
 * Stand-in for the v1_10_R1 server's player entity.
 */
public class EntityPlayer {
	public PlayerConnection playerConnection;

	public EntityPlayer(PlayerConnection playerConnection) {
		this.playerConnection = playerConnection;
	}
}
