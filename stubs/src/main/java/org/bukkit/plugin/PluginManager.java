// Stand-in for org.bukkit.plugin.PluginManager: the loaded plug-ins, which are enabled, and their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Set<Plugin> enabled = new HashSet<>();
	/** Each registered handler: its plug-in, its listener and its method. */
	private final List<Object[]> handlers = new ArrayList<>();

	/** Loads a plug-in under its name (the server's part). */
	public void load(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public boolean isPluginEnabled(String name) { return enabled.contains(plugins.get(name)); }

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] {plugin, listener, method});
		}
	}

	/** Hands the event to every registered method that takes its type. */
	public void callEvent(Object event) {
		for (Object[] handler : new ArrayList<>(handlers)) {
			Method method = (Method) handler[2];
			if (!method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				method.invoke(handler[1], event);
			} catch (ReflectiveOperationException e) {
				Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e.getCause());
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		if (enabled.add(plugin)) plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin)) {
			plugin.onDisable();
			Bukkit.getScheduler().cancelTasks(plugin);
			handlers.removeIf(handler -> handler[0] == plugin);
		}
	}
}
