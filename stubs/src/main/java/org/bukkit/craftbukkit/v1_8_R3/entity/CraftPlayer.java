package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Stand-in for CraftBukkit v1_8_R3's player, whose handle's connection shows the packets it is sent.
 */
public class CraftPlayer extends StandInPlayer {
	private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));

	public CraftPlayer(StandInServer server, String name) {
		super(server, name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
