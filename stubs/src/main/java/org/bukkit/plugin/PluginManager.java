// Stand-in for Bukkit's old PluginManager: plug-ins by name, and listeners registered by event type and
// called in the order they were registered.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Unlike Bukkit, registerEvent ignores the priority and the plug-in, so callEvent runs listeners
 * in registration order.
 */
public class PluginManager {
	private final HashMap<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final ArrayList<Event.Type> types = new ArrayList<Event.Type>();
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();

	public void addPlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		types.add(type);
		listeners.add(listener);
	}

	public void callEvent(Event e) {
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i) != e.getType())
				continue;
			Listener l = listeners.get(i);
			switch (e.getType()) {
			case PLAYER_INTERACT: ((PlayerListener) l).onPlayerInteract((PlayerInteractEvent) e); break;
			case PLAYER_COMMAND_PREPROCESS: ((PlayerListener) l).onPlayerCommandPreprocess((PlayerCommandPreprocessEvent) e); break;
			case PLAYER_MOVE: ((PlayerListener) l).onPlayerMove((PlayerMoveEvent) e); break;
			case PLAYER_BUCKET_FILL: ((PlayerListener) l).onPlayerBucketFill((PlayerBucketFillEvent) e); break;
			case BLOCK_FROMTO: ((BlockListener) l).onBlockFromTo((BlockFromToEvent) e); break;
			case BLOCK_BREAK: ((BlockListener) l).onBlockBreak((BlockBreakEvent) e); break;
			case BLOCK_PHYSICS: ((BlockListener) l).onBlockPhysics((BlockPhysicsEvent) e); break;
			case BLOCK_PLACE: ((BlockListener) l).onBlockPlace((BlockPlaceEvent) e); break;
			case ENTITY_DAMAGE: ((EntityListener) l).onEntityDamage((EntityDamageEvent) e); break;
			}
		}
	}
}
