// Stand-in for the Permissions plug-in: it hands out its PermissionHandler.
package com.nijikokun.bukkit.Permissions;

import org.bukkit.plugin.java.JavaPlugin;

import com.nijiko.permissions.PermissionHandler;

public class Permissions extends JavaPlugin {
	private final PermissionHandler handler;

	public Permissions(String... nodes) {
		handler = new PermissionHandler(nodes);
	}

	public PermissionHandler getHandler() {
		return handler;
	}
}
