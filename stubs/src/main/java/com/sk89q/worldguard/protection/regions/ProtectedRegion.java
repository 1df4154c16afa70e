package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;

/**
 * Stand-in for WorldGuard's ProtectedRegion: a region between two corners.
 */
public abstract class ProtectedRegion {
	private final String id;
	protected BlockVector min;
	protected BlockVector max;

	protected ProtectedRegion(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public BlockVector getMinimumPoint() {
		return min;
	}

	public BlockVector getMaximumPoint() {
		return max;
	}

	/**
	 * Tests the corner box for any subclass, unlike WorldGuard, where each region shape has its
	 * own test.
	 */
	public boolean contains(int x, int y, int z) {
		return x >= min.getBlockX() && x <= max.getBlockX() && y >= min.getBlockY() && y <= max.getBlockY()
				&& z >= min.getBlockZ() && z <= max.getBlockZ();
	}
}
