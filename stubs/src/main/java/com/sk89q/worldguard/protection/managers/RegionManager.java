package com.sk89q.worldguard.protection.managers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/**
 * Stand-in for WorldGuard's RegionManager: the regions of a world, by id.
 */
public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<String, ProtectedRegion>();

	public Map<String, ProtectedRegion> getRegions() {
		return Collections.unmodifiableMap(regions);
	}

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}
}
