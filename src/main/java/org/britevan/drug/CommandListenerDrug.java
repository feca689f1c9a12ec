/*
 * Handles the /drug request (command name drug or da). Once the name and permission checks pass,
 * it resolves a single online target and announces the request to the target, the requester and
 * online watchers. It then starts six nested scheduler tasks, each scheduled from inside the
 * previous one's run method. These show 5, 4, 3, 2, 1 to both parties and finish with a jail
 * warning. The SwordAsker instance stored at construction provides the drugAsker and seeAsker
 * permission values and is the owner of every delayed task.
 */
package org.britevan.drug;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.britevan.SwordAsker;

// This class handles command /drug
public class CommandListenerDrug implements CommandExecutor {

	/**
	 * Set only by the constructor; used for permission lookups and as the plugin argument to
	 * runTaskLater.
	 */
	private SwordAsker plugin;
	
	public CommandListenerDrug(SwordAsker instance) {
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// This is the registered command name, not the alias the player typed, so "da" matches
		// only if it is registered under that name.
		String command = cmd.getName();

        // If the name does not match or the sender lacks both the drugAsker permission and op
        // status, only the no-access message at the else branch is sent.
        if ((command.equalsIgnoreCase("drug") || command.equalsIgnoreCase("da")) && (sender.hasPermission(plugin.drugAsker) || sender.isOp())) {
	    	if (args.length == 0) {
	    		sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /drug <player>");
	    		// No arguments: after the error line, false makes Bukkit append the command's
	    		// configured usage text.
	    		return false;
	    	} else if (args.length != 1 || sender.getServer().getPlayer(args[0]) == null) {
	    		sender.sendMessage(ChatColor.RED + "Player not found.");
	    		// Covers both an unknown player name and more than one argument; true stops Bukkit
	    		// from adding usage text.
	    		return true;
	    	}
	    	
	    	// Non-null here because the same lookup passed the check above; declared final so the
	    	// nested Runnables can reference it.
	    	final Player targetPlayer = sender.getServer().getPlayer(args[0]);
	    	targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_AQUA + " asked for your drug item please hand it over you have 5 seconds.");
	    	sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + " does not hand over the drug item in 5 seconds jail them.");
			for (Player p : Bukkit.getOnlinePlayers()) {
				// Watchers use the same "swordasker.see" and "britevan.see" nodes as the bow command. The requester is
				// skipped by name.
				if ((p.hasPermission("swordasker.see") || p.hasPermission(plugin.seeAsker) || p.isOp()) && !p.getName().equals(sender.getName())){
					p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_AQUA + " has asked for " + ChatColor.AQUA + targetPlayer.getName() + ChatColor.AQUA + "'s" + ChatColor.DARK_AQUA + " drug item!");
				}
			}
			// Delays are relative to when each task is scheduled, so 20 ticks per step gives the
			// "5" at tick 20 and the final warning at tick 120, about six seconds at 20 ticks per
			// second.
			Bukkit.getScheduler().runTaskLater(plugin, new Runnable(){
		        public void run()
		        {
			    	targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 5);
			        sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 5);
					Bukkit.getScheduler().runTaskLater(plugin, new Runnable(){
				        public void run()
				        {
					    	targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 4);
					        sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 4);
							Bukkit.getScheduler().runTaskLater(plugin, new Runnable(){
						        public void run()
						        {
							    	targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 3);
							        sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 3);
									Bukkit.getScheduler().runTaskLater(plugin, new Runnable(){
								        public void run()
								        {
									    	targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 2);
									        sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 2);
											Bukkit.getScheduler().runTaskLater(plugin, new Runnable(){
										        public void run()
										        {
											    	targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 1);
											        sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 1);
													Bukkit.getScheduler().runTaskLater(plugin, new Runnable(){
												        public void run()
												        {
													    	// Final task: sends the warnings and schedules no
													    	// further task; handing over the item is not checked
													    	// anywhere in this code.
													    	targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If you have not gave the wheat over to " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_AQUA + " you may be jailed.");
													        sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + " has not gave the drug item, jail them.");		
												        }
													},20L);
										        }
											},20L);
								        }
									},20L);
						        }
							},20L);
				        }
					},20L);
		        }
			},20L);
			} else {
				sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
			}
	    // Also returned after a successful request, so Bukkit sends the usage text once the
	    // countdown has been scheduled.
	    return false;
	}
}
