// Stand-in for Bukkit's old PlayerListener: a plug-in overrides the methods of the events it registers.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
	public void onPlayerMove(PlayerMoveEvent e) {
	}

	public void onPlayerBucketFill(PlayerBucketFillEvent e) {
	}

	public void onPlayerInteract(PlayerInteractEvent e) {
	}

	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
	}
}
