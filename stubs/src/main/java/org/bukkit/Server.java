// Stand-in for Bukkit's Server: its worlds by name (the same World object each time) and its plug-in manager.
package org.bukkit;

import java.util.HashMap;

import org.bukkit.plugin.PluginManager;

public class Server {
	private final HashMap<String, World> worlds = new HashMap<String, World>();
	private final PluginManager pluginManager = new PluginManager();

	public World createWorld(String name) {
		World w = new World(name);
		worlds.put(name, w);
		return w;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
