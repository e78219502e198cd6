// Stand-in for Spout's SpoutManager: the Spout side of a player.
package org.getspout.spoutapi;

import org.bukkit.entity.Player;
import org.getspout.spoutapi.player.SpoutPlayer;

public class SpoutManager {
	public static SpoutPlayer getPlayer(Player player) {
		return new SpoutPlayer(player);
	}
}
