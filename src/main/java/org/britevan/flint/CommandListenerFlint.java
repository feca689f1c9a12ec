/*
 * Handles the flint and steel request: a permitted sender names one online player, who is told to
 * hand over flint and steel, while the sender and online players holding a see permission or op
 * are also notified. onCommand checks the command name, then the sender's permission, then the
 * argument count and player lookup, and replies with an error at the first check that fails. On
 * success it chains six one-shot scheduler tasks, each queued by the one before, which count 5
 * down to 1 to both players and then send a closing warning. The anonymous Runnables capture the
 * sender, the resolved target and the plugin reference.
 */
package org.britevan.flint;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.britevan.SwordAsker;

public class CommandListenerFlint implements CommandExecutor {
	/**
	 * Plugin instance that supplies the permission names checked here and owns all of the
	 * countdown tasks scheduled below.
	 */
	private SwordAsker plugin;

	/**
	 * onCommand reads this reference for permission names and for scheduling, so a null instance
	 * would fail there.
	 */
	public CommandListenerFlint(SwordAsker instance) {
		plugin = instance;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		String command = cmd.getName();
		// Either name is accepted, compared without regard to case.
		if (command.equalsIgnoreCase("flint")
				|| command.equalsIgnoreCase("fa")) {
			// Ops pass even without the flint permission.
			if ((sender.hasPermission(this.plugin.flintAsker))
					|| (sender.isOp())) {
				// An empty argument array skips straight to the usage error below.
				if (args.length != 0) {
					// Exactly one argument that resolves to an online player is required; two or
					// more arguments fall through to "Player not found" even when the first is a
					// valid name.
					if ((args.length == 1)
							&& (sender.getServer().getPlayer(args[0]) != null)) {
						// Declared final so the nested Runnables can capture it.
						final Player targetPlayer = sender.getServer()
								.getPlayer(args[0]);
						targetPlayer
								.sendMessage(ChatColor.WHITE + "["
										+ ChatColor.AQUA + "BriteVan"
										+ ChatColor.WHITE + "] "
										+ ChatColor.AQUA + sender.getName()
										+ ChatColor.DARK_AQUA + " asked for your flint and steel please hand it over you have 5 seconds.");
						// Unlike the broadcast below, which uses account names, this notice shows
						// the target's display name.
						sender.sendMessage(ChatColor.WHITE + "["
								+ ChatColor.AQUA + "BriteVan"
								+ ChatColor.WHITE + "] " + ChatColor.DARK_AQUA
								+ "If " + ChatColor.AQUA
								+ targetPlayer.getDisplayName() + ChatColor.DARK_AQUA
								+ " does not hand over the flint and steel in 5 seconds jail them.");
						// Everyone with swordasker.see, britevan.see or op hears about the request, except the
						// sender, who already got their own notice.
						for (Player p : Bukkit.getOnlinePlayers()) {
							// The target is not excluded here, so a target who holds a see
							// permission gets both the direct request and this broadcast.
							if (((p.hasPermission("swordasker.see")) || (p.hasPermission(this.plugin.seeAsker)) || (p
									.isOp()))
									&& (p.getName() != sender.getName())) {
								p.sendMessage(ChatColor.WHITE
										+ "["
										+ ChatColor.AQUA
										+ "BriteVan"
										+ ChatColor.WHITE
										+ "] "
										+ ChatColor.AQUA
										+ sender.getName()
										+ ChatColor.DARK_AQUA
										+ " has asked for "
										+ ChatColor.AQUA
										+ targetPlayer.getName()
										+ ChatColor.AQUA
										+ "'s"
										+ ChatColor.DARK_AQUA
										+ " flint and steel!");
							}
						}
						// Countdown from 5, one step every 20 ticks
						Bukkit.getScheduler().runTaskLater(this.plugin, new Runnable() {
							// This runs 20 ticks after the command, and each step queues the next
							// from inside its own run(), so the delays add up: 5 at tick 20, 4 at
							// 40, 3 at 60, 2 at 80, 1 at 100 and the closing warning at 120, about
							// six seconds at the normal 20 ticks per second.
							public void run() {
								targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "5");
								sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "5");
								// The outer instance is named explicitly because a plain this here
								// would be the anonymous Runnable.
								Bukkit.getScheduler().runTaskLater(CommandListenerFlint.this.plugin, new Runnable() {
									public void run() {
										targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "4");
										sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "4");
										Bukkit.getScheduler().runTaskLater(CommandListenerFlint.this.plugin, new Runnable() {
											public void run() {
												targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "3");
												sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "3");
												Bukkit.getScheduler().runTaskLater(CommandListenerFlint.this.plugin, new Runnable() {
													public void run() {
														targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "2");
														sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "2");
														Bukkit.getScheduler().runTaskLater(CommandListenerFlint.this.plugin, new Runnable() {
															public void run() {
																targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "1");
																sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "1");
																Bukkit.getScheduler().runTaskLater(CommandListenerFlint.this.plugin, new Runnable() {
																	public void run() {
																		// This is the last link of the chain and schedules
																		// nothing further, so only these two warnings end
																		// the countdown.
																		targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If you have not gave the flint and steel over to " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_AQUA + " you may be jailed.");
																		sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + " has not gave the flint and steel, jail them.");
																	}
																}, 20L);
															}
														}, 20L);
													}
												}, 20L);
											}
										}, 20L);
									}
								}, 20L);
							}
						}, 20L);
						// Returns as soon as the first task is queued; the countdown then proceeds
						// on the scheduler regardless of this return value.
						return false;
					}
					// Reached when the single name matches no online player, or when more than one
					// argument was given.
					sender.sendMessage(ChatColor.RED + "Player not found.");
					return true;
				}
				// Reached only when no arguments were given.
				sender.sendMessage(ChatColor.DARK_RED + "Error: "
						+ ChatColor.RED
						+ "Very few arguments, usage /flint <player>");
			} else {
				sender.sendMessage(ChatColor.DARK_RED
						+ "You do not have access to that command!");
			}
		} else {
			// Reached only if this executor is bound to a command other than flint or fa; it
			// reuses the same no-access text as a permission failure.
			sender.sendMessage(ChatColor.DARK_RED
					+ "You do not have access to that command!");
		}
		// The usage error and both access failures all end here with false.
		return false;
	}
}
