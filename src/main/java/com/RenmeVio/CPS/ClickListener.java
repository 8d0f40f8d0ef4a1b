/*
 * Counts each player's left clicks and melee hits in the shared Core.clicker map, keyed by player
 * name, and warns the player when that count goes over Core.max, cancelling the action if
 * Core.cancel is true. Core's timer empties the map once per second, so a count is the clicks made
 * in the current second. Operators and bypass holders are never counted.
 */
package com.RenmeVio.CPS;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ClickListener implements Listener{
	
	@EventHandler
	public void onClick (PlayerInteractEvent e) {
		
		
	Player player = e.getPlayer();
	// Exempt players return before the map is touched, so they never reach the timer's report or
	// the logged maximum.
	if(player.isOp()) {
		return;
	}
		if (player.hasPermission("CPSC.Bypass")) {
		return;
	}
		if(e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			// The first click in a second stores 1 and each later one adds 1. With max 12, the
			// 13th click gives 13 > 12 and is the first one over the limit.
			if(Core.clicker.containsKey(player.getName())) {
				Core.clicker.put(player.getName(), Core.clicker.get(player.getName()) +1);
			}else {
				Core.clicker.put(player.getName(), 1);
			}
			int clicks = Core.clicker.get(player.getName());
			// With cancel false, clicks past the limit are still counted and later reported by the
			// timer, but not blocked or warned.
			if(clicks > Core.max) {
				if(Core.cancel) {
				e	.setCancelled(true);
				player.sendMessage(ChatColor.RED + "You are clicking to fast!");
				}
			}
			return;
			
		}
		
     
	}
	@EventHandler
	public void onHit(EntityDamageByEntityEvent e) {
		// Hits by non-players are ignored; a player's hits share the same counter as their left
		// clicks.
		if(e.getDamager() instanceof Player) {
			Player player  = (Player)e.getDamager();
	
			if(player.isOp()) {
				return;
			}
			if (player.hasPermission("CPSC.Bypass")) {
			return;
		}
			if(Core.clicker.containsKey(player.getName())) {
				Core.clicker.put(player.getName(), Core.clicker.get(player.getName()) +1);
			}else {
				Core.clicker.put(player.getName(), 1);
			}
			int clicks = Core.clicker.get(player.getName());
			if(clicks > Core.max) {
				if(Core.cancel) {
				e	.setCancelled(true);
				player.sendMessage(ChatColor.RED + "You are clicking to fast!");
				}
			}
			return;
			
		}
	}
}
