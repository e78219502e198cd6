// Stand-in for Bukkit's BlockPhysicsEvent: a block is checked against its neighbours.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPhysicsEvent extends BlockEvent {
	public BlockPhysicsEvent(Block block) {
		super(Type.BLOCK_PHYSICS, block);
	}
}
