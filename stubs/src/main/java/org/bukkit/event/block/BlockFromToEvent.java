// Stand-in for Bukkit's BlockFromToEvent: the liquid of a block spreads to another.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {
	private final Block to;

	public BlockFromToEvent(Block block, Block to) {
		super(Type.BLOCK_FROMTO, block);
		this.to = to;
	}

	public Block getToBlock() {
		return to;
	}
}
