package net.minecraft.server.v1_8_R3;

/**
 * Stand-in for the v1_8_R3 server's player entity.
 */
public class EntityPlayer {
	public PlayerConnection playerConnection;

	public EntityPlayer(PlayerConnection playerConnection) {
		this.playerConnection = playerConnection;
	}
}
