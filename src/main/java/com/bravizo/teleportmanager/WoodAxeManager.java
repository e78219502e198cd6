/*
 * Builds a per-player two-corner selection with a wooden axe: a left click on a block sets the
 * first corner and a right click sets the end. Selections live in Data.listWood keyed by player
 * name.
 */
package com.bravizo.teleportmanager;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;

class WoodAxeManager extends PlayerListener {

	public WoodAxeManager() {

	}

	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getItem() != null && e.getItem().getType() == Material.WOOD_AXE && e.getClickedBlock() != null) {
			Volume focus = null;
			// The first axe click creates an empty volume and stores it, so later clicks update
			// that same object.
			if (Data.listWood.containsKey(e.getPlayer().getName())) {
				focus = Data.listWood.get(e.getPlayer().getName());
			} else {
				focus = new Volume(null, null);
				Data.listWood.put(e.getPlayer().getName(), focus);
			}

			if (e.getAction() == Action.LEFT_CLICK_BLOCK)
				focus.setFirst(e.getClickedBlock().getLocation());
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK)
				focus.setEnd(e.getClickedBlock().getLocation());

		}
	}

}
