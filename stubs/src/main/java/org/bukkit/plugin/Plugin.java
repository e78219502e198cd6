// Stand-in for Bukkit's Plugin: what the server loads and looks up by name.
package org.bukkit.plugin;

public interface Plugin {
}
