package org.bukkit.craftbukkit.v1_10_R1;

import java.io.File;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Stand-in for CraftBukkit v1_10_R1's server: the plug-in reads the version from this package's name.
 */
public class CraftServer extends StandInServer {
	public CraftServer(File root) {
		super(root);
	}

	@Override
	protected StandInPlayer createPlayer(String name) {
		return new CraftPlayer(this, name);
	}
}
