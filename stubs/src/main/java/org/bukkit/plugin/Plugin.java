// Stand-in for org.bukkit.plugin.Plugin: a plug-in known to the stand-in server by its name.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	default void onEnable() {}

	default void onDisable() {}
}
