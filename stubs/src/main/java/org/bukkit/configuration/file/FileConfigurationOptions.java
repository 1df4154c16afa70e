package org.bukkit.configuration.file;

/**
 * Stand-in for Bukkit's FileConfigurationOptions.
 */
public class FileConfigurationOptions {
	/**
	 * No method here sets this field, so copyDefaults() always gives false; Bukkit's class also
	 * has a copyDefaults(boolean) setter.
	 */
	private boolean copyDefaults;

	public boolean copyDefaults() {
		return copyDefaults;
	}
}
