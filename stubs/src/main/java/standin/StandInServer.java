// Stand-in server: plays the Bukkit host's part and no more. It creates the world "world" and one
// player, registers the Permissions stand-in when given nodes, loads the plug-in from plugin.yml on the
// class path as Bukkit does, then turns each action line into the event Bukkit would send, applies its
// effect unless a listener cancelled it, and prints what happened.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.nijikokun.bukkit.Permissions.Permissions;

public class StandInServer {
	public final Server server = new Server();
	public final World world = server.createWorld("world");
	public final Player player = new Player("Steve", new Location(world, 0.5, 64, 0.5));
	public final JavaPlugin plugin;

	public StandInServer(String... nodes) throws Exception {
		if (nodes.length > 0)
			server.getPluginManager().addPlugin("Permissions", new Permissions(nodes));
		Map<?, ?> description = (Map<?, ?>) new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(server, new File("plugins", (String) description.get("name")));
		plugin.onEnable();
	}

	/** Runs one action line: a chat line starting with '/', or one of the words below. */
	public void act(String line) {
		if (line.startsWith("/")) {
			if (call(new PlayerCommandPreprocessEvent(player, line)))
				System.out.println("Unknown command. Type \"help\" for help.");
			return;
		}
		String[] a = line.trim().split(" +");
		Location at = a.length >= 4 ? new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])) : null;
		Block b = at != null ? at.getBlock() : null;
		if (a[0].equals("left") || a[0].equals("right")) {
			ItemStack item = a.length > 4 ? new ItemStack(Material.valueOf(a[4])) : null;
			call(new PlayerInteractEvent(player, a[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, item, b));
		} else if (a[0].equals("move")) {
			at.setPitch(player.getLocation().getPitch());
			at.setYaw(player.getLocation().getYaw());
			PlayerMoveEvent e = new PlayerMoveEvent(player, at);
			if (call(e))
				player.setLocation(e.getTo());
			System.out.println(player.getName() + " is at " + player.getLocation());
		} else if (a[0].equals("break")) {
			if (call(new BlockBreakEvent(b, player)))
				b.setType(Material.AIR);
		} else if (a[0].equals("place")) {
			if (call(new BlockPlaceEvent(b, player)))
				b.setType(Material.valueOf(a[4]));
		} else if (a[0].equals("bucket")) {
			if (call(new PlayerBucketFillEvent(player, b)))
				b.setType(Material.AIR);
		} else if (a[0].equals("flow")) {
			Block to = world.getBlockAt(Integer.parseInt(a[4]), Integer.parseInt(a[5]), Integer.parseInt(a[6]));
			if (call(new BlockFromToEvent(b, to)))
				to.setType(b.getType());
		} else if (a[0].equals("physics")) {
			// The stand-in world builds no frames: a portal block always breaks.
			if (call(new BlockPhysicsEvent(b)) && b.getType() == Material.PORTAL)
				b.setType(Material.AIR);
		} else if (a[0].equals("damage")) {
			player.setFireTicks(100);
			if (call(new EntityDamageEvent(player)))
				System.out.println(player.getName() + " is hurt");
			System.out.println(player.getName() + " fire ticks: " + player.getFireTicks());
		} else if (a[0].equals("block")) {
			System.out.println("block " + a[1] + " " + a[2] + " " + a[3] + ": " + b.getType());
		} else {
			System.out.println("Unknown action: " + line);
		}
	}

	/** Sends the event through the registered listeners; false, and printed, when one cancelled it. */
	private boolean call(Event e) {
		server.getPluginManager().callEvent(e);
		if (e.isCancelled())
			System.out.println("cancelled: " + e.getType());
		return !e.isCancelled();
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().isEmpty())
				continue;
			System.out.println("> " + line);
			s.act(line);
		}
		s.plugin.onDisable();
	}
}
