package com.sk89q.worldguard.bukkit;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.World;

import com.sk89q.worldguard.protection.managers.RegionManager;

/**
 * Stand-in for WorldGuard's WGBukkit: one region manager per world.
 */
public class WGBukkit {
	private static final Map<World, RegionManager> managers = new WeakHashMap<World, RegionManager>();

	/**
	 * Never null here, unlike WorldGuard, which gives null for a world with regions turned off.
	 */
	public static RegionManager getRegionManager(World world) {
		if (!managers.containsKey(world)) {
			managers.put(world, new RegionManager());
		}
		return managers.get(world);
	}
}
