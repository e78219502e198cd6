/*
 * Checks Tpeur and Volume geometry and Data.loadTps directly on a plain Server and World, without
 * loading the plug-in. A gate built by gateFrom has one area and its destination at 0.5 64 0.5, so
 * each point can be read against these fixed numbers.
 */
package com.bravizo.teleportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.junit.Test;

/** The rules the jobs rest on: where a gate is, what a volume holds, what a saved gate gives back. */
public class RulesTest {

	private final Server server = new Server();
	private final World world = server.createWorld("world");

	Location at(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	Tpeur gateFrom(Location first, Location end) {
		ArrayList<Volume> froms = new ArrayList<Volume>();
		froms.add(new Volume(first, end));
		return new Tpeur(at(0.5, 64, 0.5), froms, true);
	}

	@Test
	public void isInCoversWholeBlocksWhateverTheCornerOrder() {
		// The corners are given high corner first; each block counts whole, so 12.99 66.99 10.99
		// is in and x 13 is out.
		Tpeur tp = gateFrom(at(12, 66, 10), at(10, 64, 10));
		assertTrue(tp.isIn(at(10, 64, 10)));
		assertTrue(tp.isIn(at(12.99, 66.99, 10.99)));
		assertFalse(tp.isIn(at(13, 65, 10.5)));
		assertFalse(tp.isIn(at(9.99, 65, 10.5)));
		assertFalse(tp.isIn(at(11, 65, 11)));
		// The same coordinates in another world are outside.
		assertFalse(tp.isIn(new Location(new World("nether"), 11, 65, 10)));
		// With no areas no point is in, even with a null destination.
		assertFalse(new Tpeur(null, new ArrayList<Volume>(), true).isIn(at(11, 65, 10)));
	}

	@Test
	public void isInOffsetWidensEachSide() {
		// With a one-block area, offsets 1, 2, 1 widen it to x 9 to 12, y 62 to 67 and z 9 to 12,
		// with the upper edge excluded.
		Tpeur tp = gateFrom(at(10, 64, 10), at(10, 64, 10));
		assertTrue(tp.isIn(at(9, 62, 9), 1, 2, 1));
		assertTrue(tp.isIn(at(11.9, 66.9, 11.9), 1, 2, 1));
		assertFalse(tp.isIn(at(12, 64, 10), 1, 2, 1));
		assertFalse(tp.isIn(at(10, 61.9, 10), 1, 2, 1));
	}

	@Test
	public void isNearToPointIsStrict() {
		Tpeur tp = gateFrom(at(10, 64, 10), at(10, 64, 10));
		// Nearness is measured from the destination 0.5 64 0.5: 1.4 is 0.9 off on x and counts,
		// while 1.5 is exactly 1 off and does not, so the bound is strict.
		assertTrue(tp.isNearToPoint(at(1.4, 64.9, -0.4), 1, 1, 1));
		assertFalse(tp.isNearToPoint(at(1.5, 64, 0.5), 1, 1, 1));
		// A zero range holds nothing, not even the destination itself.
		assertFalse(tp.isNearToPoint(at(0.5, 64, 0.5), 0, 0, 0));
		assertFalse(new Tpeur().isNearToPoint(at(0.5, 64, 0.5), 1, 1, 1));
	}

	@Test
	public void volumeBlocksIncludeBothCorners() {
		// Corners out of order still give each block once: 2 by 2 by 3 is 12, listed from the low
		// corner to the high one.
		ArrayList<Location> blocks = new Volume(at(11, 65, 12), at(10, 64, 10)).getBlocks();
		assertEquals(2 * 2 * 3, blocks.size());
		assertEquals("world/10.0/64.0/10.0", blocks.get(0).toString());
		assertEquals("world/11.0/65.0/12.0", blocks.get(blocks.size() - 1).toString());
		assertEquals(1, new Volume(at(5, 5, 5), at(5, 5, 5)).getBlocks().size());
	}

	@Test
	public void loadTpsReadsEveryKey() throws Exception {
		JobsTest.delete(new File("plugins"));
		new File("plugins/iGates").mkdirs();
		FileWriter w = new FileWriter("plugins/iGates/options.yml");
		// shut has only a pitch and an enable of 'yes'; the test expects that to read as off, with
		// a null destination and no areas.
		w.write("home:\n  to: world/1.5/70.0/2.5\n  pitch: 10.0\n  yaw: -90.0\n  enable: 'true'\n  ip: lobby.example.org\n  idblockautofill: web\n"
				+ "  froms:\n  - {begin: world/10.0/64.0/10.0, end: world/11.0/65.0/10.0}\n"
				+ "shut:\n  pitch: 10.0\n  enable: 'yes'\n"
				+ "plain:\n  enable: true\n");
		w.close();
		Data db = new Data();
		db.loadProperties();
		db.setSv(server);
		// Called last, after the properties are read and the server holding "world" is set.
		db.loadTps();

		Tpeur home = db.Tps.get("home");
		assertEquals(1.5, home.getTo().getX(), 0);
		assertEquals(10f, home.getTo().getPitch(), 0);
		assertEquals(-90f, home.getTo().getYaw(), 0);
		assertTrue(home.isEnabled());
		assertEquals("lobby.example.org", home.getIp());
		// 'web' is read as id 30, the id of Material.WEB.
		assertEquals(30, home.getIdautofill());
		assertTrue(home.isIn(at(11.5, 65.5, 10.5)));

		Tpeur shut = db.Tps.get("shut");
		assertNull(shut.getTo());
		assertFalse(shut.isEnabled());
		assertEquals(0, shut.getFroms().size());
		assertTrue(db.Tps.get("plain").isEnabled());
	}
}
