// Stand-in for Spout's SpoutPlayer: reconnect prints where the player is sent and connects nowhere.
package org.getspout.spoutapi.player;

import org.bukkit.entity.Player;

public class SpoutPlayer {
	private final Player player;

	public SpoutPlayer(Player player) {
		this.player = player;
	}

	public void reconnect(String address) {
		System.out.println(player.getName() + " reconnected to " + address);
	}
}
