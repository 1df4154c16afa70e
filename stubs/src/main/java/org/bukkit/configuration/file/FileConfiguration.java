package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Bukkit's FileConfiguration: the values of a configuration file, by key.
 */
public abstract class FileConfiguration {
	/**
	 * Keys are looked up whole, so a dotted path names one flat key here, unlike Bukkit, which
	 * walks nested sections split on dots.
	 */
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		for (Object item : list(path)) {
			if (item != null) {
				list.add(item.toString());
			}
		}
		return list;
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		for (Object item : list(path)) {
			if (item instanceof Number) {
				list.add(((Number) item).intValue());
			} else if (item instanceof String) {
				try {
					list.add(Integer.valueOf(((String) item).trim()));
				} catch (NumberFormatException e) {
				}
			}
		}
		return list;
	}

	public FileConfigurationOptions options() {
		return options;
	}

	private List<?> list(String path) {
		Object value = values.get(path);
		return value instanceof List ? (List<?>) value : new ArrayList<Object>();
	}
}
