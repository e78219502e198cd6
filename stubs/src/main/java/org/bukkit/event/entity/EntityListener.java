// Stand-in for Bukkit's old EntityListener: a plug-in overrides the methods of the events it registers.
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

public class EntityListener implements Listener {
	public void onEntityDamage(EntityDamageEvent e) {
	}
}
