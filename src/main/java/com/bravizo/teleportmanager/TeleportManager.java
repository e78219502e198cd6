/*
 * Plugin entry point. On enable it makes sure the data folder exists and loads properties and
 * gates into the shared static Data instance. Only when setupPermissions succeeds does it register
 * the player, block, entity and wood axe listeners. The listeners read the static db and prefix
 * directly. The inner BlockManager keeps gate blocks from being broken, placed, flowed out of or
 * updated by physics.
 */
package com.bravizo.teleportmanager;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.Event.Priority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class TeleportManager extends JavaPlugin {
		/**
		 * Static, so the listeners reach the same gate data without holding a reference to the
		 * plugin.
		 */
		public static Data db = new Data();
		private PlayerManager pm = new PlayerManager();
		public static String prefix = ChatColor.DARK_AQUA + "[iGates]" + ChatColor.WHITE;
	    private BlockManager bm  = new BlockManager();
	    private EntityManager em = new EntityManager();
	    /**
	     * Registered only when the retain-liquid property is "true".
	     */
	    private WoodAxeManager wm = new WoodAxeManager();


	    @Override
	    public void onDisable() {
	    	
	    }

	    @Override
	    public void onEnable() {
	    	System.out.println("--------------------------");
	    	System.out.println("|  iGates by Gatewright  |");
	    	System.out.println("--------------------------");
	    	
	    	// The data folder is created before anything is loaded.
	    	if (!getDataFolder().exists())
	    		getDataFolder().mkdirs();

	    	db.loadProperties();
	    	db.setSv(getServer());
	    	db.loadTps();
	    	
	    	// When setupPermissions fails, no listener is registered and gates have no effect in
	    	// play.
	    	if(db.setupPermissions(getServer())){ 
		    	//Manage WoodAxe
			    	if (db.p.getProperty("retain-liquid").equals("true"))
		    			getServer().getPluginManager().registerEvent(Event.Type.PLAYER_INTERACT, wm, Priority.Normal, this);
		    	//Manage Player Move Seleme Commands
			    	getServer().getPluginManager().registerEvent(Event.Type.PLAYER_INTERACT, pm, Priority.Normal, this);
					// pm handles four event types here and bucket fill below.
					getServer().getPluginManager().registerEvent(Event.Type.PLAYER_COMMAND_PREPROCESS, pm, Priority.Normal, this);
					getServer().getPluginManager().registerEvent(Event.Type.PLAYER_MOVE, pm, Priority.Normal, this);
				//Manage Liquids 
					getServer().getPluginManager().registerEvent(Event.Type.BLOCK_FROMTO, bm, Priority.Normal, this);
					// The break, physics and place handlers of bm check gate areas.
					getServer().getPluginManager().registerEvent(Event.Type.BLOCK_BREAK, bm, Priority.Normal, this);
					getServer().getPluginManager().registerEvent(Event.Type.BLOCK_PHYSICS, bm, Priority.Normal, this);
					getServer().getPluginManager().registerEvent(Event.Type.BLOCK_PLACE, bm, Priority.Normal, this);
					getServer().getPluginManager().registerEvent(Event.Type.PLAYER_BUCKET_FILL, pm, Priority.Normal, this);
			    //Manage Entity
					getServer().getPluginManager().registerEvent(Event.Type.ENTITY_DAMAGE, em, Priority.Normal, this);
					System.out.println("[V] Permissions loaded !");
	    	}else{
	    		System.out.println("[X] You need Permissions.");
	    	}
	    }
	    class BlockManager extends BlockListener {
	    	//GERE VIDAGE SOURCE EN DEHORS
			public void onBlockFromTo(BlockFromToEvent e)
	    		{
	        // Flow is cancelled only when it leaves a gate. Flow from a gate block into another
	        // gate block, and flow outside gates, goes ahead.
	        if ((TeleportManager.db.getPortailByLocation(e.getBlock().getLocation()) != null) && ((TeleportManager.db.getPortailByLocation(e.getToBlock().getLocation()) == null)))
	        	e.setCancelled(true);
	 	}
	    
	    	public void onBlockBreak(BlockBreakEvent e){
	    		// Players with canGrief may break gate blocks. Otherwise the first gate containing
	    		// the block cancels the break.
	    		if (TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "canGrief"))
	    			return;
	    		
		    	//Pour chaque portail
		        for (Map.Entry<String, Tpeur> en : TeleportManager.db.Tps.entrySet())
		        {
		    		if (en.getValue().isIn(e.getBlock().getLocation())){
		            	e.setCancelled(true);
		            	return;
		            }
		    	}
	    	}
	    	
	    	public void onBlockPlace(BlockPlaceEvent e){
	    		// Same rule as breaking: without canGrief, placing a block inside any gate is
	    		// cancelled.
	    		if (TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "canGrief"))
	    			return;
	    		
	       		//Pour chaque portail
	            for (Map.Entry<String, Tpeur> en : TeleportManager.db.Tps.entrySet())
	            {
	        		if (en.getValue().isIn(e.getBlock().getLocation())){
	                	e.setCancelled(true);
	                	return;
	                }
	        	}
	    	}
	    	
  public void onBlockPhysics(BlockPhysicsEvent e)
  {
    // Only physics updates of portal blocks that lie inside a gate are cancelled. Other block
    // types and portal blocks outside gates update as usual.
    if ((e.getBlock().getType() == Material.PORTAL) && (TeleportManager.db.getPortailByLocation(e.getBlock().getLocation()) != null))
      e.setCancelled(true);
  }
	    	
	    }
	    
	    /**
	     * Joins the strings with delim between them, for example delim " " and {"a", "b"} give "a
	     * b". An empty array gives an empty string.
	     */
	    public static String implode(String delim, String[] args) {
	        StringBuffer sb = new StringBuffer();
	        for (int i=0;i<args.length;i++) {
	            if (i > 0) sb.append(delim);
	            sb.append(args[i]);
	        }
	        return sb.toString();
	    }

}
