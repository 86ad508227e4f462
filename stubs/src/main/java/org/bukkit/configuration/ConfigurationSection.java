// Stand-in for org.bukkit.configuration.ConfigurationSection: one level of a configuration's keys.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) { this.map = map; }

	/** The keys of this level (deep listing is not used by the plug-in). */
	public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }
}
