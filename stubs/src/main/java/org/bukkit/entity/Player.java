// Stand-in for Bukkit's Player: prints what is sent to it and where it is teleported.
package org.bukkit.entity;

import org.bukkit.Location;

public class Player extends Entity {
	private final String name;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public void teleport(Location to) {
		location = to;
		System.out.println(name + " teleported to " + to);
	}
}
