// Stand-in for Bukkit's PlayerBucketFillEvent: a player fills a bucket from a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerEvent {
	private final Block clicked;

	public PlayerBucketFillEvent(Player player, Block clicked) {
		super(Type.PLAYER_BUCKET_FILL, player);
		this.clicked = clicked;
	}

	public Block getBlockClicked() {
		return clicked;
	}
}
