// Stand-in for Bukkit's Entity: where it stands and how long it still burns.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	protected Location location;
	private int fireTicks;

	public Entity(Location location) {
		this.location = location;
	}

	/** A copy, as Bukkit hands out: changing it does not move the entity. */
	public Location getLocation() {
		Location l = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
		l.setPitch(location.getPitch());
		l.setYaw(location.getYaw());
		return l;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}
}
