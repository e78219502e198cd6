// Stand-in for the Permissions plug-in's PermissionHandler: a player has exactly the nodes the server was started with.
package com.nijiko.permissions;

import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.entity.Player;

public class PermissionHandler {
	private final HashSet<String> nodes;

	public PermissionHandler(String... nodes) {
		this.nodes = new HashSet<String>(Arrays.asList(nodes));
	}

	public boolean has(Player player, String node) {
		return nodes.contains(node);
	}
}
