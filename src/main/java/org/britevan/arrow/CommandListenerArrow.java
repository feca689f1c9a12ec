/*
 * Handles /apple. An op or a britevan.apple holder names one online player, who is told to hand
 * over a golden apple within five seconds. The sender is told to jail or kill them if they don't,
 * and staff get a copy. It then starts a chain of delayed scheduler tasks. Each task sends one
 * countdown number to both players and schedules the next, and the chain ends with a jail reminder
 * to each. The tasks capture both players, so the messages keep going to them after onCommand has
 * returned.
 */
package org.britevan.arrow;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.britevan.SwordAsker;

public class CommandListenerArrow implements CommandExecutor {
	/**
	 * Passed to the scheduler as the task owner and read for the britevan.apple and britevan.see
	 * nodes.
	 */
	private SwordAsker plugin;

	public CommandListenerArrow(SwordAsker instance) {
		this.plugin = instance;
	}
	  
	@Override
	public boolean onCommand(CommandSender sender,  Command cmd,  String commandLabel, String[] args) {
		String command = cmd.getName();
		// Ops pass without britevan.apple. The name check only matters if this executor serves
		// other commands.
		if((command.equalsIgnoreCase("apple")) && (sender.hasPermission(plugin.arrowAsker) || sender.isOp())) {
			// No arguments gives the usage error; the lookup below also needs exactly one name.
			if (args.length != 0) {

				// With "/apple Steve Alex" there are two arguments, so the countdown never starts
				// and the sender sees "Player not found".
				if(args.length == 1 && sender.getServer().getPlayer(args[0])!=null){

					// Declared final so the anonymous tasks below can use it.
					final Player targetPlayer = sender.getServer().getPlayer(args[0]);

					targetPlayer.sendMessage((ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
							+ ChatColor.WHITE + "] " + ChatColor.AQUA + 
							sender.getName() + ChatColor.DARK_AQUA + " asked for your Golden Apple please hand it over you have 5 seconds."));

					sender.sendMessage((ChatColor.WHITE + "[" + ChatColor.AQUA
							+ "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If " + 
							ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + " does not hand over the Golden Apple in 5 seconds jail or kill them."));

					for (Player p : Bukkit.getOnlinePlayers()) {
						// Online players holding swordasker.see or britevan.see, and ops, get the
						// staff copy.
						if((p.hasPermission("swordasker.see") || p.hasPermission(plugin.seeAsker) || p.isOp()) && p.getName() != sender.getName()) {
							p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_AQUA + " has asked for " + ChatColor.AQUA + targetPlayer.getName() + ChatColor.AQUA + "'s" + ChatColor.DARK_AQUA + " golden apple!");
						}
					}
					// Countdown from 5 to 1, one message per second (20 ticks)
					Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
						// Runs on the main server thread 20 ticks after the command. Nothing keeps
						// or cancels these tasks, so a second /apple before this chain finishes
						// starts its own countdown, and the two run side by side.
						public void run() {
							targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
									+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "5");

							sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
									+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "5");

							// Scheduled from inside the previous task, so its delay counts from
							// when "5" went out: 40 ticks after the command.
							Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
								public void run() {
									targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
											+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "4");

									sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
											+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "4");

									// Next link in the chain: "3" arrives 60 ticks after the
									// command.
									Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
										public void run() {
											targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
													+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "3");

											sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
													+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "3");

											// "2" arrives 80 ticks after the command.
											Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
												public void run() {
													targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
															+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "2");

													sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
															+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "2");

													// "1" arrives 100 ticks after the command.
													Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
														public void run() {
															targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
																	+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "1");

															sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
																	+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "1");

															// The last link fires 120 ticks after the command:
															// six seconds at 20 ticks per second, one second
															// after "1".
															Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
																public void run() {
																	// Each player gets a closing line that names the
																	// other, so both know who is involved once the
																	// countdown ends.
																	targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
																			+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 
																			"If you have not gave the golden apple over to " + ChatColor.AQUA + sender.getName() + 
																			ChatColor.DARK_AQUA + " you may be jailed.");

																	sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan"
																			+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + 
																			"If " + ChatColor.AQUA + targetPlayer.getDisplayName() 
																			+ ChatColor.DARK_AQUA + " has not gave the Golden Apple, jail them.");

																}
															}, 20);
														}
													}, 20);
												}
											}, 20);
										}
									}, 20);
								}
							}, 20);
						}
					}, 20);
				}else{
					sender.sendMessage(ChatColor.RED + "Player not found.");
					// True means Bukkit adds no usage text, and no countdown is scheduled.
					return true;
				}
				
				// Reached right after scheduling the first task, so the countdown still runs.
				// False makes Bukkit also send the registered usage text.
				return false;
			} else {
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /apples <player>");
			}
		} else {
			// Shown both for a missing permission and when this executor runs for a command other
			// than apple.
			sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
		}
		return false;
	}
  }
