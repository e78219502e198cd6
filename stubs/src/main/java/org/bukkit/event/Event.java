// Stand-in for Bukkit's old Event: its type, by which listeners are registered, and whether a listener cancelled it.
package org.bukkit.event;

public class Event {
	public enum Type {
		PLAYER_INTERACT, PLAYER_COMMAND_PREPROCESS, PLAYER_MOVE, PLAYER_BUCKET_FILL, BLOCK_FROMTO, BLOCK_BREAK, BLOCK_PHYSICS, BLOCK_PLACE, ENTITY_DAMAGE
	}

	public enum Priority {
		Normal
	}

	private final Type type;
	private boolean cancelled;

	public Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
