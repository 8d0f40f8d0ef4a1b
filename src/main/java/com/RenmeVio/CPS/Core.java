/*
 * Plugin entry point that reads the click limit and cancel flag from config.yml, registers
 * ClickListener and starts a one-second timer. On each tick the timer tells holders of the notify
 * permission about every player whose count exceeded the limit, stores that count in the MaxCps
 * file if it beats their logged maximum, and then empties the counter map. The /cps command shows
 * a player's logged maximum and their count for the current second. max and cancel are static so
 * the listener can read them, and they are set only in onEnable.
 */
package com.RenmeVio.CPS;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

	/**
	 * Player name to clicks since the last tick: ClickListener adds to it and the timer drains it.
	 */
	public static HashMap<String, Integer> clicker = new HashMap<String, Integer>();

	public static int max;
	public static boolean cancel;

	@Override
	public void onEnable() {

		// Defaults are copied into config.yml before max and cancel are read, so the keys exist on
		// first start.
		config();

		// Builds the MaxCps singleton at startup, so the log file is created and loaded before the
		// first tick.
		MaxCps.getConfig();

		max = getConfig().getInt("max-cps");
		cancel = getConfig().getBoolean("should-cancel-clicks-when-exceeded-max");

		getServer().getPluginManager().registerEvents(new ClickListener(), this);

		run();
	}

	@Override
	public void onDisable() {
	}

	public void config() {
		getConfig().options().copyDefaults(true);
		this.saveConfig();
	}

	// Every second: notify about players over the limit, log their highest CPS and reset their count
	public void run() {
		// Delay and period are in server ticks: 20 ticks is one second at the normal tick rate,
		// which makes the counts per second.
		getServer().getScheduler().runTaskTimer(this, new Runnable() {
			public void run() {
				Iterator<Map.Entry<String, Integer>> iterator = clicker.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Integer> entry = iterator.next();
					MaxCps mConfig = MaxCps.getConfig();
					String playerName = entry.getKey();
					int clicks = entry.getValue();
					if (clicks > max) {
						for (Player player : getServer().getOnlinePlayers()) {
							if (player.hasPermission("CPSC.Notify")) {
								player.sendMessage(ChatColor.GOLD + playerName + ChatColor.RED + " is clicking "
										+ clicks + " per second. (This is more than the config is set to allow");
							}
						}
						
						// The stored value only rises: with 15 stored, a count of 14 leaves it
						// unchanged, while 18 replaces it and is saved.
						if (mConfig.contains(playerName)) {
							if (mConfig.getInt(playerName) < clicks) {
								mConfig.set(playerName, clicks);
								mConfig.saveConfig();
							}
						} else {
							mConfig.set(playerName, clicks);
							mConfig.saveConfig();
						}
					}
					// Every entry is removed, whether over the limit or not, through the iterator
					// so the map can be changed while it is walked. Each player starts the next
					// second at zero.
					iterator.remove();
				}
			}
		}, 20L, 20L);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("cps")) {
			MaxCps mConfig = MaxCps.getConfig();
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (player.hasPermission("CPSC.Use")) {
					if (args.length >= 1) {
						// Statistics appear only for a name already in the log file that also
						// matches an online player, compared ignoring case.
						if (mConfig.contains(args[0])) {
							for (Player target : getServer().getOnlinePlayers()) {
								if (target.getName().equalsIgnoreCase(args[0])) {
									player.sendMessage(ChatColor.GOLD + "Statistics for player: " + target.getName());
									// Logged values above 8 are shown in red and values of 8 or
									// less in green.
									if (mConfig.getInt(target.getName()) > 8) {
										player.sendMessage(ChatColor.RED + "Max Clicks Per Second (Logged): "
												+ mConfig.getString(target.getName()));
									} else if (mConfig.getInt(target.getName()) < 9) {
										player.sendMessage(ChatColor.GREEN + "Max Clicks Per Second (Logged): "
												+ mConfig.getString(target.getName()));
									}
									// Stays 0 when the target has made no counted clicks in the
									// current second.
									int clicks = 0;
									if (clicker.containsKey(target.getName())) {
										clicks = clicker.get(target.getName());
									}
									player.sendMessage(ChatColor.BLUE + "Realtime CPS: " + clicks);
									break;
								}
							}
						} else {
							player.sendMessage(ChatColor.RED + "The player was not found in your database!");
						}
					}
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Only for ingame players!");
			}
			// Any /cps call returns true, so Bukkit never shows the usage text, even with no
			// arguments.
			return true;
		} else {
			return false;
		}
	}
}
