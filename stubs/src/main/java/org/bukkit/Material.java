package org.bukkit;

/**
 * Stand-in for Bukkit's Material: the block types this server knows.
 */
public enum Material {
	AIR, STONE_PLATE
}
