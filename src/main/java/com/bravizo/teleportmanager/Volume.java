package com.bravizo.teleportmanager;

import java.util.ArrayList;

import org.bukkit.Location;

/**
 * A box of blocks between two corners, given in any order. Both corners are null while a wood axe
 * selection is started, and each is set by its own click.
 */
public class Volume {

	private Location first;
	private Location end;

	public Volume(Location first, Location end) {
		this.first = first;
		this.end = end;
	}

	public Location getFirst() {
		return first;
	}

	public void setFirst(Location first) {
		this.first = first;
	}

	public Location getEnd() {
		return end;
	}

	public void setEnd(Location end) {
		this.end = end;
	}

	/**
	 * The location of every block of the box, both corners included.
	 */
	public ArrayList<Location> getBlocks() {
		ArrayList<Location> blocks = new ArrayList<Location>();
		for (double x = Math.min(first.getX(), end.getX()); x <= Math.max(first.getX(), end.getX()); x++)
			for (double y = Math.min(first.getY(), end.getY()); y <= Math.max(first.getY(), end.getY()); y++)
				for (double z = Math.min(first.getZ(), end.getZ()); z <= Math.max(first.getZ(), end.getZ()); z++)
					blocks.add(new Location(first.getWorld(), x, y, z));
		return blocks;
	}
}
