/*
 * Handles /warn2, the second pvp-abuse warning. It follows the same steps as /warn1 but is gated
 * by britevan.pvp2 and worded for a repeat. The named player is told they abused twice, the sender
 * is told they may jail them, and staff who may see warnings get a copy.
 */
package org.britevan;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListenerPvP2 implements CommandExecutor {
	/**
	 * Used only to read the shared Permission fields at command time.
	 */
	private SwordAsker plugin;

	public CommandListenerPvP2(SwordAsker instance) {
		this.plugin = instance;
	}
	  
	@Override
	public boolean onCommand(CommandSender sender,  Command cmd,  String commandLabel, String[] args) {
		String command = cmd.getName();
		// Ops pass even without britevan.pvp2. The name check only matters if this executor is
		// bound to other commands.
		if((command.equalsIgnoreCase("warn2")) && (sender.hasPermission(plugin.pvp2Abuse) || sender.isOp())) {
			// Zero arguments lead to the usage error; any other count goes on to the lookup.
			if (args.length != 0) {

				// Both conditions must hold: "/warn2" with two names, or with one name that is
				// offline, falls through to "Player not found".
				if(args.length == 1 && sender.getServer().getPlayer(args[0])!=null){

					final Player targetPlayer = sender.getServer().getPlayer(args[0]);

					targetPlayer.sendMessage((ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
							+ ChatColor.WHITE + "] " + ChatColor.AQUA + 
							sender.getName() + ChatColor.DARK_AQUA + " claims that you pvp abused twice."));

					sender.sendMessage((ChatColor.WHITE + "[" + ChatColor.AQUA
							+ "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "You may jail " + 
							ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + " for pvp abusing twice."));

					// Staff copy goes to swordasker.see and britevan.see holders and ops, but never to the sender.
					for (Player p : Bukkit.getOnlinePlayers()) {
						if((p.hasPermission("swordasker.see") || p.hasPermission(plugin.seeAsker) || p.isOp()) && p.getName() != sender.getName()) {
							p.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.BLUE + sender.getName() + ChatColor.DARK_AQUA + " claims that " + ChatColor.AQUA + targetPlayer.getName() + ChatColor.AQUA + " pvp abused twice.");
						}
					}
				}else{
					sender.sendMessage(ChatColor.RED + "Player not found.");
					// True marks the command as handled, so Bukkit prints nothing more.
					return true;
				}
				
				// False here makes Bukkit send the command's registered usage text after the
				// warnings.
				return false;
			} else {
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /warn2 <player>");
			}
		} else {
			// Reached both when the sender lacks the node and is not an op, and when this executor
			// runs for a command not named warn2.
			sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
		}
		return false;
	}
  }
