/*
 * Handles /warn1, the first pvp-abuse warning. Once the sender passes the name and permission
 * gate, it looks up the one named online player and sends three messages: a warning to that
 * player, a note to the sender that a repeat may be jailed, and a copy to staff who may see
 * warnings. The permission node is read from the SwordAsker instance passed in, which also binds
 * this executor to warn1.
 */
package org.britevan;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListenerPvP1 implements CommandExecutor {
	/**
	 * Held only to read its public Permission fields when a command runs.
	 */
	private SwordAsker plugin;

	public CommandListenerPvP1(SwordAsker instance) {
		this.plugin = instance;
	}
	  
	@Override
	public boolean onCommand(CommandSender sender,  Command cmd,  String commandLabel, String[] args) {
		String command = cmd.getName();
		// Ops pass even without britevan.pvp1. The name check only matters if this executor is
		// bound to other commands.
		if((command.equalsIgnoreCase("warn1")) && (sender.hasPermission(plugin.pvp1Abuse) || sender.isOp())) {
			// An empty argument list gets the usage error below rather than a player lookup.
			if (args.length != 0) {

				// The count must be exactly one: "/warn1 Steve extra" has two arguments, so it
				// reports "Player not found" even when Steve is online.
				if(args.length == 1 && sender.getServer().getPlayer(args[0])!=null){

					final Player targetPlayer = sender.getServer().getPlayer(args[0]);

					targetPlayer.sendMessage((ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
							+ ChatColor.WHITE + "] " + ChatColor.AQUA + 
							sender.getName() + ChatColor.DARK_AQUA + " claims that you pvp abused if this happens again, action will be taken."));

					sender.sendMessage((ChatColor.WHITE + "[" + ChatColor.AQUA
							+ "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If " + 
							ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + " pvp abuses again you may jail them."));

					// Every online player holding swordasker.see or britevan.see, or any op, gets a copy naming
					// both players. The sender is excluded.
					for (Player p : Bukkit.getOnlinePlayers()) {
						if((p.hasPermission("swordasker.see") || p.hasPermission(plugin.seeAsker) || p.isOp()) && p.getName() != sender.getName()) {
							p.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.BLUE + sender.getName() + ChatColor.DARK_AQUA + " claims that " + ChatColor.AQUA + targetPlayer.getName() + ChatColor.AQUA + " pvp abused.");
						}
					}
				}else{
					sender.sendMessage(ChatColor.RED + "Player not found.");
					// Returning true tells Bukkit the command was handled, so it adds no usage
					// text of its own.
					return true;
				}
				
				// Bukkit treats false as a usage error and also sends the usage text registered
				// for the command.
				return false;
			} else {
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /warn1 <player>");
			}
		} else {
			sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
		}
		return false;
	}
  }
