// Stand-in for Bukkit's old BlockListener: a plug-in overrides the methods of the events it registers.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
	public void onBlockFromTo(BlockFromToEvent e) {
	}

	public void onBlockBreak(BlockBreakEvent e) {
	}

	public void onBlockPlace(BlockPlaceEvent e) {
	}

	public void onBlockPhysics(BlockPhysicsEvent e) {
	}
}
