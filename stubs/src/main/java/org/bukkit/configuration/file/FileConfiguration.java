// Stand-in for org.bukkit.configuration.file.FileConfiguration: values under dotted paths, with a default
// configuration consulted for the paths missing here.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class FileConfiguration extends ConfigurationSection {
	private FileConfiguration defaults;
	private final Options options = new Options();

	public FileConfiguration(Map<String, Object> map) { super(map); }

	public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) list.add(String.valueOf(item));
		}
		return list;
	}

	public boolean isSet(String path) { return get(path) != null; }

	/** Sets a top-level key, the only kind the plug-in sets. */
	public void set(String path, Object value) { map.put(path, value); }

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public Options options() { return options; }

	/** Save options: the plug-in sets them but never saves its main configuration, so they change nothing here. */
	public static class Options {
		public Options copyHeader(boolean value) { return this; }
		public Options copyDefaults(boolean value) { return this; }
	}
}
