/*
 * Handles the player side of the gates kept in TeleportManager.db.Tps, a map from gate name to
 * Tpeur. A move into an enabled gate teleports the player to its destination, or reconnects the
 * player through Spout when the gate has an ip. Inside gates, bucket fills are blocked for players
 * without canGrief, and a stick click shows details of a nearby gate. The /ig commands create,
 * change and delete gates. Each command updates both the Tpeur in Tps and the gate's map in
 * TeleportManager.db.options, which is kept in step under the same name, and each check uses the
 * permission prePerm plus a suffix.
 */
package com.bravizo.teleportmanager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.getspout.spoutapi.SpoutManager;

/**
 * TeleportManager registers one instance for move, interact, command preprocess and bucket fill
 * events.
 */
public class PlayerManager extends PlayerListener {

    	/**
    	 * Each gate is tested in map order against the move's target location. The loop does not
    	 * stop after a match, and later gates are tested against the updated target. So a
    	 * destination that lies inside another enabled gate triggers that gate too, in the same
    	 * event.
    	 */
    	public void onPlayerMove(PlayerMoveEvent e) {
    		
    		// A move already cancelled by an earlier listener triggers no gate.
    		if(e.isCancelled())
    			return;
    			
    		// Players without prePerm plus "use" pass through gates with no effect.
    		if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "use"))
    			return;
    		
    		//Pour chaque portail
    		for (Map.Entry<String, Tpeur> en : TeleportManager.db.Tps.entrySet())
    		{
    			// A NullPointerException while one gate is handled, such as from a gate with no
    			// destination and no ip, is swallowed, and the loop goes on to the next gate.
    			try{
    				Tpeur tp = en.getValue();
    				
    				if (tp.isEnabled()){
    					//Si le joueur rentre dedans
    					if (tp.isIn(e.getTo()))
    					{
    						//Si il y a une ip on la connecte
    						if (tp.getIp() != null){
    							// With an ip set, the player is sent to that address through
    							// Spout's reconnect, and no teleport takes place.
    							SpoutManager.getPlayer(e.getPlayer()).reconnect(tp.getIp());
    						}else{ //Sinon on le teleporte
    							//On charge le chunk si besoin
    							Chunk c = tp.getTo().getBlock().getChunk();
    							// The destination chunk is loaded before the teleport so the area
    							// exists when the player arrives.
    							if (!tp.getTo().getWorld().isChunkLoaded(c)){
    								tp.getTo().getWorld().loadChunk(c);
    							}		
    							
    							//Management
                                e.getPlayer().teleport(tp.getTo());
                                // The event's target is also set to the destination, so the move
                                // that completes this event ends there and not at the original
                                // to-location.
                                e.setTo(tp.getTo());
    						}
    					}
    				}
    			}catch(NullPointerException ev){}
    		}
    	}

    	/**
    	 * This is compared to the first token with exact case, so "/IG" is not treated as a gate
    	 * command.
    	 */
    	private String commandName = "ig";
    	
    	//Empêche la prise d'eau / lave dans portails et froms
    	public void onPlayerBucketFill(PlayerBucketFillEvent e) {
    		if (TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "canGrief"))
    			return;
    		
    		// A fill with no clicked block is let through unchecked.
    		if (e.getBlockClicked() != null)
    			for (Map.Entry<String, Tpeur> en : TeleportManager.db.Tps.entrySet()){
    				if (en.getValue().isIn(e.getBlockClicked().getLocation())){
                    	e.setCancelled(true);
                    	return;
                    }
    			}
    	}
    	
    	//Affiche l'état d'un portail
    	public void onPlayerInteract(PlayerInteractEvent e) {
    		// Without prePerm plus "show", stick clicks behave normally.
    		if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "show"))
    			return;
    		
    		// Holds the names of gates already reported during this click.
    		ArrayList<String> alreadyInfo = new ArrayList<String>();
    		//Si le joueur clique sur un bloc avec un baton en main
    		if (e.getItem() != null)
                if (e.getItem().getType() == Material.STICK)
                    if (e.getClickedBlock() != null) {
                    	
                    	//Pour chaque bloc dans le volume
                        for (int x=-1; x <= 1; ++x)
                            for (int y=-1; y <= 1; ++y)
                                for (int z=-1; z <= 1; ++z)
                		{
                			//Pour chaque portail verifie si le bloc fait parti d'un portail
                			for (Map.Entry<String, Tpeur> en : TeleportManager.db.Tps.entrySet()){
                				String tpK = en.getKey();
                				
                				// Offsets cover the 27 blocks of the cube centred on the clicked
                				// block. For example, a click at 10/64/-3 tests x 9 to 11, y 63 to
                				// 65 and z -4 to -2.
                				if (en.getValue().isIn(new Location(e.getClickedBlock().getWorld(),
                                        e.getClickedBlock().getLocation().getX()+x,
                                        e.getClickedBlock().getLocation().getY()+y,
                                        e.getClickedBlock().getLocation().getZ()+z)))
                    			{
                					// The handler returns after the first report, so one click
                					// shows at most one gate, even when several lie in the cube.
                					if (!alreadyInfo.contains(tpK)){
                						alreadyInfo.add(tpK);
                						
                						//Détails portail
                            			e.getPlayer().sendMessage(TeleportManager.prefix + tpK + ": ");
                            			// Shows the number of from areas and the destination
                            			// coordinates as raw doubles.
                            			e.getPlayer().sendMessage(TeleportManager.prefix + TeleportManager.db.Tps.get(tpK).getFroms().size() + " From(s) area(s)");
                            			e.getPlayer().sendMessage(TeleportManager.prefix + " To location: " + TeleportManager.db.Tps.get(tpK).getTo().getX() + "/" + TeleportManager.db.Tps.get(tpK).getTo().getY() + "/" + TeleportManager.db.Tps.get(tpK).getTo().getZ());
                            			// Cancelling stops the stick's normal interaction with the
                            			// clicked block.
                            			e.setCancelled(true);
                            			return;
                    				}
                    			}
                			}
                		}
                    }
    	}
    	
    	//Pour les commandes
    	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
    		// Each subcommand checks its own permission and returns early when it is missing. That
    		// leaves the event uncancelled and skips refreshFile. Any command message that is not
    		// caught and not returned early ends at refreshFile, including messages that are not
    		// /ig and unknown /ig subcommands. Only ArrayIndexOutOfBoundsException is caught, and
    		// it is caught for all branches.
    		try{
    		// Drops the leading slash and splits on single spaces, so "/ig take home" gives args =
    		// {"ig", "take", "home"}. Two spaces in a row produce an empty token, which then
    		// matches no subcommand or gate name.
    		String commandBrut = e.getMessage().substring(1);
    		String[] args = commandBrut.split(" ");
    		
    		//Si on utilise la bonne commande
    		if (args[0].equals(commandName))
    		{
    			// "/ig" alone gives args.length == 1 and shows this help.
    			if ((args.length <= 1) || (args[1].equals("?")) || args[1].equals("help")) {
    				// The help shown here has no lines for list, remove or setip.
    				e.getPlayer().sendMessage(TeleportManager.prefix + " List of commands :");
    				e.getPlayer().sendMessage(TeleportManager.prefix + ChatColor.RED + "addfrom <gate's name>:" + ChatColor.WHITE + " Add an gate's teleportation area. In first you have to select the teleportation area with the wooden axe.");
    				e.getPlayer().sendMessage(TeleportManager.prefix + ChatColor.RED + "setto <gate's name>:" + ChatColor.WHITE + " Add the gate's teleportation end point.");
    				e.getPlayer().sendMessage(TeleportManager.prefix + ChatColor.RED + "clear <gate's name>:" + ChatColor.WHITE + " Delete all gate's teleportation area. (Doesn't delete the gate)");
    				e.getPlayer().sendMessage(TeleportManager.prefix + ChatColor.RED + "take <gate's name>:" + ChatColor.WHITE + " Teleport you at gate's end point");
    				e.getPlayer().sendMessage(TeleportManager.prefix + ChatColor.RED + "create <gate's name> [water|lava|portal|web|null]:" + ChatColor.WHITE + " Create a gate.");
    				e.getPlayer().sendMessage(TeleportManager.prefix + ChatColor.RED + "seton <gate's name>:" + ChatColor.WHITE + " Open a gate.");
    				e.getPlayer().sendMessage(TeleportManager.prefix + ChatColor.RED + "setoff <gate's name>:" + ChatColor.WHITE + " Close a gate.");
    				e.getPlayer().sendMessage(TeleportManager.prefix + ChatColor.RED + "settype <gate's name> [water|lava|portal|web|null]:" + ChatColor.WHITE + " Change type of the gate.");
    				e.getPlayer().sendMessage(TeleportManager.prefix + ChatColor.RED + "allsettype [water|lava|portal|web|null]:" + ChatColor.WHITE + " Change type of all gates.");
    				
    				// Cancelling keeps the server from handling the message as a command of its
    				// own.
    				e.setCancelled(true);
    				return;
    			}
    			
    			//Si on veux créer un portail
                if (args[1].equals("create"))
                {
                	// A missing name makes args[2] throw before anything is stored.
                	if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "create"))
            			return;
                    
                    //Si il n'est pas deja utilisé
                    if (TeleportManager.db.Tps.get(args[2]) == null)
                    {
                        //Type
                        String type;
                        // With no type given, the string "null" becomes the type. It is passed to
                        // getDefaultConfig further down without the check that a given type goes
                        // through.
                        if ((args.length >= 4))
                        {
                            // The type must be a key of the default configuration. When it is not,
                            // the command ends here, before the gate is added.
                            if (TeleportManager.db.getDefaultConfig().get(args[3]) == null)
                            {
                                e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's configuration.");
                                e.setCancelled(true);
                                return;
                            }
                            type = args[3];
                        }else{
                        	type = "null";
                        }
                        
                        // The gate goes into Tps before its options entry is made. Both use
                        // args[2] as the key.
                        Tpeur tp = new Tpeur();
                        TeleportManager.db.Tps.put(args[2], tp);
                        
                        // A new gate's options entry records enable as the string "false". Only
                        // seton writes "true".
                        LinkedHashMap<String, Object> lhm = new LinkedHashMap<String, Object>();
                        lhm.put("enable", "false");
                        TeleportManager.db.options.put(args[2], lhm);
                        
                        // The gate receives the number mapped to the type, while the options entry
                        // keeps the type name, so a later load can look the name up again.
                        tp.setIdautofill(TeleportManager.db.getDefaultConfig().get(type));
                        lhm.put("idblockautofill", type);
                        
                        // The destination starts as the player's current location. It is stored as
                        // a convertLocationToString string under "to", with pitch and yaw under
                        // their own keys.
                        tp.setTo(e.getPlayer().getLocation());
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("to");
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("to",TeleportManager.db.convertLocationToString(e.getPlayer().getLocation()));
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("pitch");
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("pitch",tp.getTo().getPitch());
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("yaw");
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("yaw",tp.getTo().getYaw());

                        e.getPlayer().sendMessage(TeleportManager.prefix + " Gate " + args[2] + " created with this configuration " + type + ".");
                    }else{
                    	// An existing gate with this name is left unchanged.
                    	e.getPlayer().sendMessage(TeleportManager.prefix + " This tag is already used.");
                    }
                    
                    // Cancelled whether or not the gate was created.
                    e.setCancelled(true);
                    
                 //Si on veux se teleporter a un portail
                } else if (args[1].equals("take")){
                	
                	// Needs prePerm plus "take". "/ig take" alone throws on args[2] and reaches
                	// the index handler.
                	if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "take"))
            			return;
                   
                    Tpeur tp;
                    // The assignment inside the condition both fetches and tests the gate. Take
                    // always teleports to the stored destination, even for a gate that has an ip.
                    if ((tp = TeleportManager.db.Tps.get(args[2])) != null){
                    	e.getPlayer().teleport(tp.getTo());
                    	e.getPlayer().sendMessage(TeleportManager.prefix + " Zioooooo !");
                    }else{
                        e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's tag.");
                    }
                    
                    e.setCancelled(true);
                    
                 //Si on veux lister les portails
                 } else if (args[1].equals("list")){
                	 // Needs prePerm plus "list".
                	 if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "list"))
             			return;
                	 
                	 e.getPlayer().sendMessage(TeleportManager.prefix + " Liste of gates :");
                	 String fin="";
                	 // Names are joined in Tps iteration order, each followed by a space. With no
                	 // gates, only the prefix and a space are sent.
                	 for (Map.Entry<String, Tpeur> en : TeleportManager.db.Tps.entrySet())
                	 {
                		 fin += en.getKey()+ " ";
                	 }
                	 e.getPlayer().sendMessage(TeleportManager.prefix + " " + fin);
                	 
                	 e.setCancelled(true);
                 //Si on veux supprimer un portail
                 } else if (args[1].equals("remove")){
                	 
                	 // Needs prePerm plus "remove".
                	 if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "remove"))
             			return;
                	 
                	 Tpeur tp;
                     if ((tp = TeleportManager.db.Tps.get(args[2])) != null)
                     {
                    	 // Fill blocks are cleared while the gate object is still at hand. The
                    	 // gate is then dropped from both Tps and options so the two maps stay in
                    	 // step.
                    	 tp.clearBlockFillFroms();
                    	 TeleportManager.db.Tps.remove(args[2]);
                    	 TeleportManager.db.options.remove(args[2]);
                    	 e.getPlayer().sendMessage(TeleportManager.prefix + " Gate deleted.");
                     }else{
                    	 e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's tag.");
                     } 
                     
                     e.setCancelled(true);
                 } else if (args[1].equals("clear")){
                	
                	 // Needs prePerm plus "clear".
                	 if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "clear"))
             			return;
                	 
                     Tpeur tp;
                     if ((tp = TeleportManager.db.Tps.get(args[2])) != null)
                     {
                    	 // Clears the fill blocks first and then the areas. The gate's
                    	 // destination, ip and enabled state stay. Only the "froms" key leaves its
                    	 // options entry.
                    	 tp.clearBlockFillFroms();
                         tp.clearFroms();
                         ((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("froms");
                         e.getPlayer().sendMessage(TeleportManager.prefix + " Froms areas have been removed.");
                         e.setCancelled(true);
                     } else {
                    	 e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's tag.");
                    	 e.setCancelled(true);
                     }
                     
                     
                } else if (args[1].equals("addfrom")){
                     
                	 // Needs prePerm plus "addfrom".
                	 if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "addfrom"))
             			return;
                	 
                     Tpeur tp;
                     if ((tp = TeleportManager.db.Tps.get(args[2])) != null)
                     {
                    	//On recupere les infos du woodaxe
                         Volume v = Data.listWood.get(e.getPlayer().getName());
                         if ((v != null) && (v.getFirst() != null) && (v.getEnd() != null))
                         {
                             // The two corners become a new Volume that is added to the gate's
                             // areas.
                             Volume vol = new Volume(v.getFirst(), v.getEnd());
                             tp.addVolumeFrom(vol);
                             
                             // Each area is saved as a map of begin and end location strings.
                             Hashtable<String, Object> fromInfo = new Hashtable<String, Object>();
                             fromInfo.put("begin",TeleportManager.db.convertLocationToString(v.getFirst()));
                             fromInfo.put("end",TeleportManager.db.convertLocationToString(v.getEnd()));
                             // The "froms" list is created on first use and stored in the options
                             // entry, so later areas append to the same list.
                             ArrayList<Map<String, Object>> listFroms = (ArrayList<Map<String, Object>>) ((LinkedHashMap) TeleportManager.db.options.get(args[2])).get("froms");
                             if (listFroms == null)
                             {
                            	 listFroms = new ArrayList<Map<String, Object>>();
                            	 ((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("froms", listFroms);
                             }
                             
                             
                             // For an enabled gate, every air block in each of its areas,
                             // including the one just added, is set to the gate's autofill id.
                             // Disabled gates are left as they are here.
                             if (tp.isEnabled()){
     							Volume vo;
     							for (Iterator<Volume> handle = tp.getFroms().iterator(); handle.hasNext();){
     								vo = handle.next();
     							
     								for (Location l : vo.getBlocks())
     								{
     									//Si c vide on remplace par idautofill 
     									if (l.getBlock().getType() == Material.AIR)
     									{
     										l.getBlock().setTypeId(tp.getIdautofill());
     									}
     								}
     							}
                             }
                             
                             // The saved area info is added after any filling.
                             listFroms.add(fromInfo);
                             e.getPlayer().sendMessage(TeleportManager.prefix + " From area added !");
                             e.setCancelled(true);
                         }else{
                        	 e.getPlayer().sendMessage(TeleportManager.prefix + " You need to use the wood axe to select an area.");
                        	 e.setCancelled(true);
                         }
                     } else {
                    	 e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's tag.");
                    	 e.setCancelled(true);
                     }

                } else if (args[1].equals("seton")){
                	             
                	 // Needs prePerm plus "seton".
                	 if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "seton"))
             			return;
                	 
                     Tpeur tp;
                     if ((tp = TeleportManager.db.Tps.get(args[2])) != null)
                     {
                        // The gate is marked enabled before its areas are filled, and the options
                        // entry gets "true" so the state is saved.
                        tp.setEnabled(true);
                        e.getPlayer().sendMessage(TeleportManager.prefix + " Portail activ\ufffd !");
                        tp.fillBlocksFillFroms();
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("enable");
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("enable","true");
                        e.setCancelled(true);
                     } else {
                    	 e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's tag.");
                    	 e.setCancelled(true);
                     }
                     
                } else if (args[1].equals("setoff")){
                	              	
               	 // Needs prePerm plus "setoff".
               	 if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "setoff"))
         			return;
               	 
                 Tpeur tp;
                 if ((tp = TeleportManager.db.Tps.get(args[2])) != null)
                 {
                	// Fill blocks are cleared before the gate is disabled, and the options entry
                	// gets "false".
                	tp.clearBlockFillFroms();
                    tp.setEnabled(false);
                    ((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("enable");
                    ((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("enable","false");
                    e.getPlayer().sendMessage(TeleportManager.prefix + " Gate's closed !");
                    e.setCancelled(true);
                 } else {
                	 e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's tag.");
                	 e.setCancelled(true);
                 }
                 
            } else if (args[1].equals("setip")){
            	              	
              	 // Needs prePerm plus "setip".
              	 if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "setip"))
        			return;
              	 
                Tpeur tp;
                if ((tp = TeleportManager.db.Tps.get(args[2])) != null)
                {
                	if (args.length >= 4){
                		tp.setIp(args[3]);
                		((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("ip", args[3]);
                	}else{
                		tp.setIp(null);
                		((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("ip");
                	}
                	e.getPlayer().sendMessage(TeleportManager.prefix + " Gate's Ip fixed !");
                	e.setCancelled(true);
                } else {
               	 e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's tag.");
               	 e.setCancelled(true);
                }
                
           } else if (args[1].equalsIgnoreCase("allsettype")){
           	 // Needs prePerm plus "allsettype", tested without regard to case like the subcommand
           	 // name.
           	 if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "allsettype"))
       			return;
           	 
           	// The type is looked up once and the resulting id is used for every gate.
           	Integer i;
           	
            // allsettype takes the type as its only argument in args[2]. One confirmation is sent
            // per gate.
            if ((i = TeleportManager.db.getDefaultConfig().get(args[2])) != null)
            {
            	// Each gate loses its old fill blocks, takes the new id and is refilled, and its
            	// options entry keeps the type name. With no gates, no confirmation is sent, but
            	// the event is still cancelled.
            	for (Map.Entry<String, Tpeur> tpD : TeleportManager.db.Tps.entrySet()){
            		Tpeur tp = tpD.getValue();
            	 	tp.clearBlockFillFroms();
            		tp.setIdautofill(i);
            		tp.fillBlocksFillFroms();
            		
            		((Map) TeleportManager.db.options.get(tpD.getKey())).remove("idblockautofill");
            		((Map) TeleportManager.db.options.get(tpD.getKey())).put("idblockautofill", args[2]);
            		e.getPlayer().sendMessage(TeleportManager.prefix + " Configuration " + args[2] + " activ\ufffde.");
            	}
            } else {
           	 e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's configuration.");
            }

            
            e.setCancelled(true);
           } else if (args[1].equalsIgnoreCase("settype")){
           	 // Needs prePerm plus "settype".
           	 if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "settype"))
       			return;
           	 
           	Tpeur tp;
            if ((tp = TeleportManager.db.Tps.get(args[2])) != null)
            {
            	Integer i;
            	// args[3] is required here. Without it the command falls to the index handler.
            	if ((i = TeleportManager.db.getDefaultConfig().get(args[3])) != null)
            	{
            		// The old fill blocks are cleared before the id changes, then the areas are
            		// filled again with the new id.
            		tp.clearBlockFillFroms();
            		tp.setIdautofill(i);
            		tp.fillBlocksFillFroms();
            		
            		((Map) TeleportManager.db.options.get(args[2])).remove("idblockautofill");
            		((Map) TeleportManager.db.options.get(args[2])).put("idblockautofill", args[3]);
            		e.getPlayer().sendMessage(TeleportManager.prefix + " Configuration " + args[3] + " activ\ufffde.");
            	} else {
            		e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's configuration.");
            	}
            	
            	
            	e.setCancelled(true);
            } else {
           	 e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's tag.");
           	 e.setCancelled(true);
            }
                
           }else if (args[1].equals("setto")){
            	
                	// Needs prePerm plus "setto".
                	if (!TeleportManager.db.getPermissions().has(e.getPlayer(), TeleportManager.db.prePerm + "setto"))
            			return;
                	
                     Tpeur tp;
                     if ((tp = TeleportManager.db.Tps.get(args[2])) != null)
                     {
                        // The destination is replaced by the player's current location. Pitch and
                        // yaw are saved from the new destination.
                        tp.setTo(e.getPlayer().getLocation());
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("to");
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("to",TeleportManager.db.convertLocationToString(e.getPlayer().getLocation()));
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("pitch");
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("pitch",tp.getTo().getPitch());
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).remove("yaw");
                        ((LinkedHashMap) TeleportManager.db.options.get(args[2])).put("yaw",tp.getTo().getYaw());
                        
                        e.getPlayer().sendMessage(TeleportManager.prefix + " \"To\" point fixed !");
                        e.setCancelled(true);
                     } else {
                    	 e.getPlayer().sendMessage(TeleportManager.prefix + " Unknown gate's tag.");
                    	 e.setCancelled(true);
                     }
                }
            }
    		
    		
    		// Saves the current gate data after the handler completes without an early return.
    		TeleportManager.db.refreshFile();
    		}catch(ArrayIndexOutOfBoundsException er){
    			// For example, "/ig remove" fails on args[2]. This path leaves the event
    			// uncancelled and skips refreshFile, and any change a branch made before the throw
    			// stays in memory.
    			e.getPlayer().sendMessage(TeleportManager.prefix + " You have not used well this command");
    		}
    		
    	}
}
