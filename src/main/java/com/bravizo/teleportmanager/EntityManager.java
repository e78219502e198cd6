/*
 * Cancels damage to players who are inside or close to any gate in TeleportManager.db and sets
 * their fire ticks to zero.
 */
package com.bravizo.teleportmanager;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityListener;

public class EntityManager extends EntityListener {

    public void onEntityDamage(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            for (Map.Entry<String, Tpeur> d : TeleportManager.db.Tps.entrySet()) {
                // The loop keeps going after a match, so several matching gates just repeat the
                // same cancel.
                if (d.getValue().isIn(e.getEntity().getLocation(), 1, 2, 1)
                        || d.getValue().isNearToPoint(e.getEntity().getLocation(), 1, 1, 1)) {
                    e.setCancelled(true);
                    e.getEntity().setFireTicks(0);
                }
            }
        }
    }
}
