/*
 * Toggles whether a player may fly through the /fly command. A console sender must name exactly
 * one online player. A player sender needs flymode.fly to toggle itself, and flymode.fly.name as
 * well to toggle someone else. Each path returns true, so Bukkit never prints the command's usage
 * text.
 */
package com.torlefen.FlyMode;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FlyMode extends JavaPlugin {
	
	@Override
	public void onEnable()
	{
		super.onEnable();
		
		System.out.println("[FlyMode] Plugin loaded!");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// senderp stays null for any sender that is not a player, such as the console, and the
		// branch below relies on that.
		Player senderp = null;
		if (sender instanceof Player) {
			senderp = (Player) sender;
		}
		
		if (cmd.getName().equalsIgnoreCase("fly")) {

			if (senderp == null) { 
				if (args.length == 1) { 
					// Names match without regard to case, so "/fly steve" toggles an online player
					// named "Steve"; the first match returns at once.
					for (Player pl : getServer().getOnlinePlayers()) {
						if (pl.getName().equalsIgnoreCase(args[0])) {
							if (pl.getAllowFlight() == false) { 
								pl.setAllowFlight(true);
								pl.sendMessage(ChatColor.GREEN + "FlyMode enabled!");
								sender.sendMessage("FlyMode from " + args[0] + " enabled!");
							
							
							} else {
								pl.setAllowFlight(false);
								pl.sendMessage(ChatColor.RED + "FlyMode disabled!");
								sender.sendMessage("FlyMode from " + args[0] + " disabled!");
							}
							
							return true;
						}
					}
					// Reached only when the loop finds no online player with that name.
					sender.sendMessage("Player does not exist!");
					
				} else {
					sender.sendMessage("/fly <name>");
				}

				
				return true; 
			}
			
			if (senderp.hasPermission("flymode.fly")) {
				
				// Exactly one argument targets another player; no arguments, or two or more,
				// toggle the sender itself.
				if (args.length == 1) { 
					
					if (senderp.hasPermission("flymode.fly.name")) {
						for (Player pl : getServer().getOnlinePlayers()) {
							if (pl.getName().equalsIgnoreCase(args[0])) {
								if (pl.getAllowFlight() == false) { // Ist Fly Mode im moment aus
									pl.setAllowFlight(true);
									pl.sendMessage(ChatColor.GREEN + "FlyMode enabled!");
									senderp.sendMessage(ChatColor.GREEN + "FlyMode from " + args[0] + " enabled!");
								
								
								} else {
									pl.setAllowFlight(false);
									pl.sendMessage(ChatColor.RED + "FlyMode disabled!");
									senderp.sendMessage(ChatColor.RED + "FlyMode from " + args[0] + " disabled!");
								}
								
								return true;
							}
						}
						// Reached only when no online player matches the name.
						senderp.sendMessage(ChatColor.RED + "Player does not exist!");
					} else {
						senderp.sendMessage(ChatColor.RED +"No Permissions!");
					}
					
					
				} else {
					if (senderp.getAllowFlight() == false) { // Ist Fly Mode im moment aus
						senderp.setAllowFlight(true);
						senderp.sendMessage(ChatColor.GREEN + "FlyMode enabled!");
						return true;
					} else {
						senderp.setAllowFlight(false);
						senderp.sendMessage(ChatColor.RED + "FlyMode disabled!");
						return true;
					}
				}
				
				
				
			} else {
				senderp.sendMessage(ChatColor.RED + "No Permissions!");
				return true; // Prevent the command from going to the 'usage' of /<your command> bukkit will show
			}
			
			
		}

		// Reached for other command names and after the named-player branch finds no match or
		// lacks permission.
		return true;
	}
	
}
