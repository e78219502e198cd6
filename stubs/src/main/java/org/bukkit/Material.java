// Stand-in for Bukkit's Material: the block and item types the plug-in uses, with their old numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), WEB(30), GLOWSTONE(89), PORTAL(90), WOOD_AXE(271), STICK(280);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}
}
