// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, each printed as its colour code.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
