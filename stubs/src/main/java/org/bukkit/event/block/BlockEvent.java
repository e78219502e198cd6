// Stand-in for Bukkit's BlockEvent: an event about one block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockEvent extends Event {
	private final Block block;

	public BlockEvent(Type type, Block block) {
		super(type);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
