/*
 * Drives the plug-in end to end through StandInServer and checks the chat lines it prints and the
 * block types it leaves. Each test first deletes the plugins folder, clears the shared wood-axe
 * selections and sends System.out into a buffer. start then puts in a new TeleportManager.db and
 * builds a new server, and run feeds action lines one at a time and returns what they printed.
 * start does not touch the plugins folder, so a second start in the same test reloads what the
 * first one saved; the restart tests use this to check that gates are stored.
 */
package com.bravizo.teleportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/**
 * Each job of the plug-in, run as a player would: the stand-in server loads the plug-in through
 * plugin.yml and sends each action through the listeners the plug-in registered.
 */
public class JobsTest {

	/**
	 * start(ALL) grants all of these, while a test passes fewer nodes, or none, to see what a
	 * player without them gets; igates.canGrief is not in the list, so gate blocks stay protected
	 * under ALL.
	 */
	static final String[] ALL = { "igates.use", "igates.show", "igates.create", "igates.addfrom", "igates.setto", "igates.seton", "igates.setoff", "igates.settype", "igates.allsettype", "igates.setip", "igates.take", "igates.list", "igates.clear", "igates.remove" };

	/**
	 * Kept so restoreOut can put the real console back; without it, later tests and the runner
	 * would keep printing into the last test's buffer.
	 */
	private final PrintStream stdout = System.out;
	/**
	 * Collects everything the plug-in and server print; start and run reset it first, so each
	 * returns only the text of its own step.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced by every start, so after a restart run and block act on the new server and its
	 * world.
	 */
	private StandInServer server;

	/**
	 * The plugins folder on disk and Data.listWood are static state, so without this, gates and
	 * selections would carry from one test into the next.
	 */
	@Before
	public void cleanFolder() {
		delete(new File("plugins"));
		Data.listWood.clear();
		System.setOut(new PrintStream(out, true));
	}

	/**
	 * Runs even when an assertion fails, so a failed test cannot leave System.out pointing at its
	 * buffer.
	 */
	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	/**
	 * Deletes depth first because File.delete removes only empty folders; listFiles gives null for
	 * a plain file or a missing path, which ends the recursion. RulesTest uses it as well.
	 */
	static void delete(File f) {
		File[] in = f.listFiles();
		if (in != null)
			for (File c : in)
				delete(c);
		f.delete();
	}

	/** A server start, as after a restart: the plug-in's static state is new. */
	String start(String... nodes) throws Exception {
		// A new Data goes in before the server is built, so gates from the previous start cannot
		// survive in memory and only what was saved to disk comes back.
		TeleportManager.db = new Data();
		// Reset before the server is built, so the returned text is the enable output alone, such
		// as the Permissions line that enableWithAndWithoutPermissions checks.
		out.reset();
		server = new StandInServer(nodes);
		return out.toString();
	}

	/**
	 * Each line is one player action for StandInServer.act, such as a chat command, a click like
	 * "left x y z ITEM", a move or a block event; their combined output comes back as one string.
	 */
	String run(String... lines) {
		out.reset();
		for (String line : lines)
			server.act(line);
		return out.toString();
	}

	/** Gate "home" of the given type, destination where the player starts, area 10..11 64..65 10. */
	String gate(String type) {
		// Order matters: the gate must exist and both wood-axe corners must be set before addfrom,
		// which otherwise answers that a selection is needed. Corners 10 64 10 and 11 65 10 give a
		// 2 by 2 by 1 area of four blocks.
		return run("/ig create home " + type, "left 10 64 10 WOOD_AXE", "right 11 65 10 WOOD_AXE", "/ig addfrom home");
	}

	/**
	 * Reads from the world of the latest start, since each start builds a new server.
	 */
	Material block(int x, int y, int z) {
		return server.world.getBlockAt(x, y, z).getType();
	}

	@Test
	public void enableWithAndWithoutPermissions() throws Exception {
		String s = start(ALL);
		assertTrue(s, s.contains("iGates by Gatewright") && s.contains("[V] Permissions loaded !"));
		// The options file is written on enable, with retain-liquid=true.
		assertTrue(new String(Files.readAllBytes(new File("plugins/iGates/options.properties").toPath())).contains("retain-liquid=true"));
		assertTrue(new File("plugins/iGates/options.yml").exists());

		// With no nodes the plug-in reports that it needs Permissions and does not take /ig, so
		// the server answers Unknown command.
		s = start();
		assertTrue(s, s.contains("[X] You need Permissions."));
		assertTrue(run("/ig").contains("Unknown command"));
	}

	@Test
	public void gatesComeBackAfterRestart() throws Exception {
		start(ALL);
		gate("lava");
		// Half-block x and z, plus a pitch and a yaw, so the restart check proves that all five
		// values survive the save and not only whole coordinates.
		Location spot = new Location(server.world, 3.5, 70, -2.5);
		spot.setPitch(12.5f);
		spot.setYaw(90f);
		server.player.setLocation(spot);
		run("/ig setto home", "/ig seton home");

		// This start reloads from the files the first start wrote.
		start(ALL);
		Tpeur tp = TeleportManager.db.Tps.get("home");
		assertEquals("world/3.5/70.0/-2.5", TeleportManager.db.convertLocationToString(tp.getTo()));
		assertEquals(12.5f, tp.getTo().getPitch(), 0);
		assertEquals(90f, tp.getTo().getYaw(), 0);
		assertTrue(tp.isEnabled());
		// 10 is the id of LAVA, the type gate() was given.
		assertEquals(10, tp.getIdautofill());
		assertEquals(1, tp.getFroms().size());
		// 11.5 65.5 10.5 is the middle of the far corner block, so it is inside only if both saved
		// corners came back.
		assertTrue(tp.isIn(new Location(server.world, 11.5, 65.5, 10.5)));
	}

	@Test
	public void help() throws Exception {
		start(ALL);
		String s = run("/ig", "/ig help");
		// Splitting and subtracting one counts matches: the bare /ig and /ig help each print the
		// list once.
		assertEquals(s, 2, s.split("List of commands").length - 1);
		assertTrue(s.contains("allsettype [water|lava|portal|web|null]:"));
		assertFalse(s.contains("Unknown command"));
	}

	@Test
	public void woodAxeSelectsOnlyWithRetainLiquid() throws Exception {
		start(ALL);
		// The STICK click must not change the selection, so the corners stay those of the two
		// wood-axe clicks.
		run("left 1 2 3 WOOD_AXE", "right 4 5 6 WOOD_AXE", "left 9 9 9 STICK");
		Volume v = Data.listWood.get("Steve");
		assertEquals("world/1.0/2.0/3.0", TeleportManager.db.convertLocationToString(v.getFirst()));
		assertEquals("world/4.0/5.0/6.0", TeleportManager.db.convertLocationToString(v.getEnd()));

		// Cleared by hand because start does not reset listWood, and a leftover entry would hide
		// whether the new click selected anything.
		Data.listWood.clear();
		// Overwrites the options file the first start wrote, so the next start reads
		// retain-liquid=false.
		FileWriter w = new FileWriter("plugins/iGates/options.properties");
		w.write("retain-liquid=false\n");
		w.close();
		start(ALL);
		run("left 1 2 3 WOOD_AXE");
		assertNull(Data.listWood.get("Steve"));
	}

	@Test
	public void create() throws Exception {
		start(ALL);
		assertTrue(run("/ig create home lava").contains("Gate home created with this configuration lava."));
		Tpeur tp = TeleportManager.db.Tps.get("home");
		// A new gate's destination is the player's spot; 0.5 64 0.5 is where the player starts,
		// and the gate helper relies on this too.
		assertEquals("world/0.5/64.0/0.5", TeleportManager.db.convertLocationToString(tp.getTo()));
		assertEquals(10, tp.getIdautofill());
		assertTrue(run("/ig create home").contains("This tag is already used."));
		// A bad type must leave no trace: no gate and no options entry under the tag.
		assertTrue(run("/ig create other lavaa").contains("Unknown gate's configuration."));
		assertNull(TeleportManager.db.Tps.get("other"));
		assertFalse(TeleportManager.db.options.containsKey("other"));
		assertTrue(run("/ig create plain").contains("created with this configuration null."));
	}

	@Test
	public void addFromNeedsSelectionAndFillsOpenGate() throws Exception {
		start(ALL);
		// open is switched on before it has an area, so the later addfrom must fill its new area
		// at once, while home is off and stays empty.
		run("/ig create home water", "/ig create open lava", "/ig seton open");
		assertTrue(run("/ig addfrom home").contains("You need to use the wood axe to select an area."));
		// The glowstone placed inside the area must survive the fill of the open gate.
		run("place 11 64 10 GLOWSTONE", "left 10 64 10 WOOD_AXE", "right 11 65 10 WOOD_AXE");
		assertTrue(run("/ig addfrom home").contains("From area added !"));
		assertEquals(Material.AIR, block(10, 64, 10));
		run("/ig addfrom open");
		assertEquals(Material.LAVA, block(10, 64, 10));
		assertEquals(Material.LAVA, block(11, 65, 10));
		assertEquals(Material.GLOWSTONE, block(11, 64, 10));
		assertTrue(run("/ig addfrom nothing").contains("Unknown gate's tag."));
	}

	@Test
	public void setToTakesPlayersSpot() throws Exception {
		start(ALL);
		run("/ig create home");
		Location spot = new Location(server.world, 7, 80, 7);
		spot.setYaw(45f);
		server.player.setLocation(spot);
		assertTrue(run("/ig setto home").contains("\"To\" point fixed !"));
		Location to = TeleportManager.db.Tps.get("home").getTo();
		assertEquals(80, to.getY(), 0);
		assertEquals(45f, to.getYaw(), 0);
	}

	@Test
	public void setOnFillsPortalThroughGlowstone() throws Exception {
		start(ALL);
		gate("portal");
		// The glowstone at 10 65 10 inside the area must stay, while the other three blocks turn
		// to portal.
		server.world.getBlockAt(10, 65, 10).setType(Material.GLOWSTONE);
		assertTrue(run("/ig seton home").contains("Portail activ"));
		assertEquals(Material.PORTAL, block(10, 64, 10));
		assertEquals(Material.PORTAL, block(11, 65, 10));
		assertEquals(Material.GLOWSTONE, block(10, 65, 10));
	}

	@Test
	public void setOffClearsOnlyFill() throws Exception {
		start(ALL);
		gate("water");
		// A web placed by hand in the area before the gate opens; setoff must clear the water fill
		// but keep this block.
		server.world.getBlockAt(10, 65, 10).setType(Material.WEB);
		run("/ig seton home");
		assertTrue(run("/ig setoff home").contains("Gate's closed !"));
		assertFalse(TeleportManager.db.Tps.get("home").isEnabled());
		assertEquals(Material.AIR, block(10, 64, 10));
		assertEquals(Material.WEB, block(10, 65, 10));
		// A closed gate no longer moves the player, so x stays 10.5.
		run("move 10.5 64 10.5");
		assertEquals(10.5, server.player.getLocation().getX(), 0);
	}

	@Test
	public void setTypeRefills() throws Exception {
		start(ALL);
		gate("water");
		run("/ig seton home");
		assertTrue(run("/ig settype home web").contains("Configuration web activ"));
		assertEquals(Material.WEB, block(11, 65, 10));
		// An unknown type is refused, and the fill already in place stays as it was.
		assertTrue(run("/ig settype home mud").contains("Unknown gate's configuration."));
		assertEquals(Material.WEB, block(11, 65, 10));
	}

	@Test
	public void allSetTypeChangesEveryGate() throws Exception {
		start(ALL);
		gate("water");
		// other has no area and is off, yet allsettype still sets lava on it and reports it, hence
		// two messages.
		run("/ig seton home", "/ig create other");
		String s = run("/ig allsettype lava");
		assertEquals(s, 2, s.split("Configuration lava activ").length - 1);
		assertEquals(Material.LAVA, block(10, 64, 10));
		assertEquals(10, TeleportManager.db.Tps.get("other").getIdautofill());
		assertTrue(run("/ig allsettype mud").contains("Unknown gate's configuration."));
	}

	@Test
	public void setIpReconnectsThroughSpout() throws Exception {
		start(ALL);
		gate("water");
		run("/ig seton home");
		String s = run("/ig setip home lobby.example.org");
		assertTrue(s, s.contains("Gate's Ip fixed !") && !s.contains("Unknown command"));
		// Restarting before the walk means the address must come from the saved file.
		start(ALL);
		s = run("move 10.5 64 10.5");
		assertTrue(s, s.contains("Steve reconnected to lobby.example.org") && !s.contains("teleported"));
		// setip with no address clears it, so after the next restart the gate teleports again.
		run("/ig setip home");
		start(ALL);
		assertTrue(run("move 10.5 64 10.5").contains("Steve teleported to world/0.5/64.0/0.5"));
	}

	@Test
	public void take() throws Exception {
		start(ALL);
		run("/ig create home");
		// Moved far from the gate, so the teleport line can only come from take.
		server.player.setLocation(new Location(server.world, 50, 70, 50));
		String s = run("/ig take home");
		assertTrue(s, s.contains("Steve teleported to world/0.5/64.0/0.5") && s.contains("Zioooooo !"));
		assertTrue(run("/ig take nowhere").contains("Unknown gate's tag."));
	}

	@Test
	public void listInNameOrder() throws Exception {
		start(ALL);
		run("/ig create zeta", "/ig create alpha");
		assertTrue(run("/ig list").contains("\u00a7f alpha zeta \n"));
	}

	@Test
	public void clearEmptiesAreas() throws Exception {
		start(ALL);
		gate("water");
		run("/ig seton home");
		assertTrue(run("/ig clear home").contains("Froms areas have been removed."));
		assertEquals(Material.AIR, block(10, 64, 10));
		assertEquals(0, TeleportManager.db.Tps.get("home").getFroms().size());
		// The plug-in takes the command for an unknown tag too, whatever it answers.
		assertFalse(run("/ig clear nothing").contains("Unknown command"));
		// The emptied area list must also have been saved.
		start(ALL);
		assertEquals(0, TeleportManager.db.Tps.get("home").getFroms().size());
	}

	@Test
	public void removeDeletesGate() throws Exception {
		start(ALL);
		gate("water");
		run("/ig seton home");
		assertTrue(run("/ig remove home").contains("Gate deleted."));
		assertEquals(Material.AIR, block(10, 64, 10));
		assertNull(TeleportManager.db.Tps.get("home"));
		assertTrue(run("/ig remove home").contains("Unknown gate's tag."));
	}

	@Test
	public void wrongUse() throws Exception {
		start(ALL);
		// take with no tag gets the usage message.
		assertTrue(run("/ig take").contains("You have not used well this command"));
	}

	@Test
	public void walkThroughOpenGate() throws Exception {
		start(ALL);
		gate("water");
		run("/ig seton home");
		// 11.5 65.9 10.2 lies in the top far block of the area; the destination chunk must be
		// loaded before the teleport, which the index comparison checks.
		String s = run("move 11.5 65.9 10.2");
		assertTrue(s, s.indexOf("chunk 0,0 of world loaded") < s.indexOf("Steve teleported to world/0.5/64.0/0.5"));
		assertTrue(s.contains("Steve is at world/0.5/64.0/0.5"));
		// 12 64 10 is one block past the area, so the player stays where they walked.
		assertTrue(run("move 12 64 10").contains("Steve is at world/12.0/64.0/10.0"));

		// With only igates.show, the open gate does not move the player.
		start("igates.show");
		assertTrue(run("move 10.5 64 10.5").contains("Steve is at world/10.5/64.0/10.5"));
	}

	@Test
	public void stickShowsNearGate() throws Exception {
		start(ALL);
		gate("water");
		// 12 66 9 is one block outside the area on x, y and z, yet the stick still shows the gate.
		String s = run("right 12 66 9 STICK");
		assertTrue(s, s.contains("home: ") && s.contains("1 From(s) area(s)") && s.contains("To location: 0.5/64.0/0.5"));
		assertTrue(s.contains("cancelled: PLAYER_INTERACT"));
		// A stick click two blocks off on x shows nothing, and a wood-axe click prints nothing.
		assertEquals("", run("left 13 64 10 STICK", "left 11 64 10 WOOD_AXE"));
	}

	@Test
	public void gateBlocksProtected() throws Exception {
		start(ALL);
		gate("water");
		run("/ig seton home");
		// Each of these acts on a block of an open gate and must be cancelled.
		String s = run("break 10 64 10", "place 11 64 10 WEB", "bucket 11 65 10");
		assertTrue(s, s.contains("cancelled: BLOCK_BREAK") && s.contains("cancelled: BLOCK_PLACE") && s.contains("cancelled: PLAYER_BUCKET_FILL"));
		assertEquals(Material.WATER, block(11, 64, 10));
		// 12 64 10 is outside the area, so breaking it is not cancelled.
		assertEquals("", run("break 12 64 10"));

		// With igates.canGrief alone, the same actions are not cancelled.
		start("igates.canGrief");
		server.world.getBlockAt(10, 64, 10).setType(Material.WATER);
		assertEquals("", run("break 10 64 10", "bucket 10 64 10"));
	}

	@Test
	public void liquidAndPortalKeptInGate() throws Exception {
		start(ALL);
		gate("portal");
		run("/ig seton home");
		// Only one FROMTO cancellation may come before the physics one, so exactly one of the two
		// flows is cancelled.
		String s = run("flow 10 64 10 11 64 10", "flow 11 64 10 12 64 10", "physics 10 64 10");
		assertTrue(s, s.startsWith("cancelled: BLOCK_FROMTO\ncancelled: BLOCK_PHYSICS"));
		assertEquals(Material.PORTAL, block(10, 64, 10));
		// A portal outside any gate is not kept: after its physics event it is air, unlike the
		// gate's portal.
		server.world.getBlockAt(20, 64, 10).setType(Material.PORTAL);
		run("physics 20 64 10");
		assertEquals(Material.AIR, block(20, 64, 10));
	}

	@Test
	public void noDamageAtGate() throws Exception {
		start(ALL);
		gate("water");
		// The player starts at 0.5 64 0.5, the gate's destination, where damage is cancelled and
		// fire ticks are reset.
		String s = run("damage");
		assertTrue(s, s.contains("cancelled: ENTITY_DAMAGE") && s.contains("fire ticks: 0"));
		// 12.5 64 10.5 is just outside the area on x but still counts as at the gate.
		server.player.setLocation(new Location(server.world, 12.5, 64, 10.5));
		assertTrue(run("damage").contains("cancelled: ENTITY_DAMAGE"));
		server.player.setLocation(new Location(server.world, 30, 64, 30));
		assertTrue(run("damage").contains("Steve is hurt"));
	}
}
