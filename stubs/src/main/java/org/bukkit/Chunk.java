// Stand-in for Bukkit's Chunk: the 16x16 column of a world that a block lies in.
package org.bukkit;

public class Chunk {
	final int x, z;

	Chunk(int x, int z) {
		this.x = x;
		this.z = z;
	}
}
