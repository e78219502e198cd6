// Stand-in for Bukkit's World: blocks kept by position (the same Block object for the same position,
// air until set) and the set of loaded chunks.
package org.bukkit;

import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final HashMap<String, Block> blocks = new HashMap<String, Block>();
	private final HashSet<String> loadedChunks = new HashSet<String>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "/" + y + "/" + z;
		Block b = blocks.get(key);
		if (b == null) {
			b = new Block(this, x, y, z);
			blocks.put(key, b);
		}
		return b;
	}

	public Chunk getChunkAt(Block b) {
		return new Chunk(b.getX() >> 4, b.getZ() >> 4);
	}

	public boolean isChunkLoaded(Chunk c) {
		return loadedChunks.contains(c.x + "," + c.z);
	}

	public void loadChunk(Chunk c) {
		loadedChunks.add(c.x + "," + c.z);
		System.out.println("chunk " + c.x + "," + c.z + " of " + name + " loaded");
	}
}
