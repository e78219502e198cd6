/*
 * Models a teleporter: a destination location plus a list of source volumes that trigger it, with
 * an enabled flag, a fill block id and an ip string. isIn tests whether a location lies inside any
 * source volume, optionally widened per axis, and isNearToPoint tests closeness to the
 * destination. The fill and clear methods walk every block of every source volume and act only
 * while the teleporter is enabled. Both use the same idautofill id, so fill and clear should run
 * with the same id to undo each other.
 */
package com.bravizo.teleportmanager;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Tpeur {

	private Location to;
	/**
	 * The constructor stores the caller's list itself, so later adds through addVolumeFrom also
	 * change that list.
	 */
	private ArrayList<Volume> froms = new ArrayList<Volume>();
	private boolean enabled = false;
	/**
	 * Block type id placed by fillBlocksFillFroms and removed by clearBlockFillFroms; it stays 0
	 * unless set.
	 */
	private int idautofill = 0;
	private String ip;
	
	
	
	public int getIdautofill() {
		return idautofill;
	}

	public void setIdautofill(int idautofill) {
		this.idautofill = idautofill;
	}

	public Tpeur(Location to, ArrayList<Volume> froms, boolean enable) {
		this.to = to;
		this.froms = froms;
		this.enabled = enable;
	}

	public Tpeur() {

	}

	public Location getTo() {
		return to;
	}

	public boolean isIn(Location focus) {

		return isIn(focus, 0, 0, 0);
	}
	
	
	/**
	 * Open box test: each coordinate of the destination must lie strictly within offset of f, e.g.
	 * f.x=10, offsetX=2 accepts to.x in (8,12); with a zero offset nothing matches.
	 */
	public boolean isNearToPoint(Location f,int offsetX,int offsetY,int offsetZ){
		if(to==null)return false;
		
		if(f.getX()+offsetX > to.getX()  && f.getX()-offsetX < to.getX()){
			if(f.getY()+offsetY > to.getY()  && f.getY()-offsetY < to.getY()){
				if(f.getZ()+offsetZ > to.getZ()  && f.getZ()-offsetZ < to.getZ()){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Volumes are skipped unless their first corner's world is the same object as the focus world;
	 * min and max are taken per axis, so corners may be given in either order.
	 */
	public boolean isIn(Location focus,int offsetX,int offsetY,int offsetZ) {

		for (Volume v : froms) {

			if (v.getFirst().getWorld() == focus.getWorld()) {

				Location begin = v.getFirst();
				Location end = v.getEnd();

				double maxx = begin.getX() > end.getX() ? begin.getX() : end.getX();
				double minx = begin.getX() < end.getX() ? begin.getX() : end.getX();

				// The +1 makes the far block inclusive: corners at x=5 and x=3 with offset 0
				// accept 3 <= x < 6.
				if (focus.getX() >= minx - offsetX && focus.getX() < maxx + 1 + offsetX) {

					double maxy = begin.getY() > end.getY() ? begin.getY() : end.getY();
					double miny = begin.getY() < end.getY() ? begin.getY() : end.getY();

					if (focus.getY() >= miny - offsetY && focus.getY() < maxy + 1 + offsetY) {
						double maxz = begin.getZ() > end.getZ() ? begin.getZ() : end.getZ();
						double minz = begin.getZ() < end.getZ() ? begin.getZ() : end.getZ();
						if (focus.getZ() >= minz - offsetZ && focus.getZ() < maxz + 1 + offsetZ) {
							return true;
						}

					}
				}

			}
		}

		return false;
	}

	public void setTo(Location to) {
		this.to = to;
	}

	public void fillBlocksFillFroms() {

		if (this.isEnabled()) {

			ArrayList<Block> changed = new ArrayList<Block>();

			// For portals, first mark the empty blocks with glowstone and remember them
			if (this.getIdautofill() == Material.PORTAL.getId()) {

				for (Volume v : this.getFroms()) {

					for (Location l : v.getBlocks()) {

						if (l.getBlock().getType() == Material.AIR) {

							l.getBlock().setType(Material.GLOWSTONE);
							changed.add(l.getBlock());

						}

					}

				}

			}
			
			for (Volume v : this.getFroms()) {

				for (Location l : v.getBlocks()) {

					// && binds tighter than ||, so this is: air, or (portal fill and a block
					// marked in the first pass).
					if (l.getBlock().getType() == Material.AIR || this.getIdautofill() == Material.PORTAL.getId() && changed.contains(l.getBlock())) {

						l.getBlock().setTypeId(this.getIdautofill());

					}

				}

			}
			

		}
	}

	public void clearBlockFillFroms() {

		if (this.isEnabled()) {

			for (Volume v : this.getFroms()) {

				for (Location l : v.getBlocks()) {

					// A fill id of flowing water or lava also matches the stationary id, so blocks
					// that now report that id are cleared too.
					if (l.getBlock().getTypeId() == this.getIdautofill() || (this.getIdautofill() == Material.WATER.getId() && l.getBlock().getTypeId() == Material.STATIONARY_WATER.getId()) || (this.getIdautofill() == Material.LAVA.getId() && l.getBlock().getTypeId() == Material.STATIONARY_LAVA.getId()) ) {

						l.getBlock().setType(Material.AIR);

					}

				}

			}

		}

	}

	public void clearFroms() {

		// Replaces the list instead of emptying it, so a list passed to the constructor or
		// returned earlier by getFroms keeps its volumes.
		froms = new ArrayList<Volume>();
	}

	public void addVolumeFrom(Volume m) {
		froms.add(m);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public ArrayList<Volume> getFroms() {

		return froms;
	}
	
	
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	
}
