/*
 * Handles the /sword command, in which a permitted sender names an online player and tells them to
 * hand over a sword within five seconds. onCommand checks the command name, then the swordAsker
 * permission or operator status, then that exactly one argument names an online player. When these
 * checks pass, it messages the target and the sender and sends a notice to every staff member who
 * can see requests. It then schedules a one-second countdown from 5 to 1 followed by a final
 * warning, with each delayed task scheduling the one after it. The plugin given to the constructor
 * provides the permission names and is the owner the scheduler needs for each task.
 */
package org.britevan.sword;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.britevan.SwordAsker;

public class CommandListener implements CommandExecutor {

    /**
     * Held so the permission fields swordAsker and seeAsker can be read on each command, and so
     * every delayed task can be registered under this plugin.
     */
    private SwordAsker plugin;

    public CommandListener(SwordAsker instance) {
        plugin = instance;
    }

    /**
     * Called by Bukkit for each command this executor is registered to; sender is final because
     * the anonymous countdown Runnables read it long after this call has returned.
     */
    public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, String[] args) {
        /*
        This is where the command gets processed.
         */
        String command = cmd.getName();
        /*
        command is the command that was ran, /sword
         */
        if (command.equalsIgnoreCase("sword")) {
            /*
            This checks if the command was ran
             */
            if (!sender.hasPermission(plugin.swordAsker) && !sender.isOp()) {
                /*
                This sends a DARK_RED message back to the executor saying they do not have access
                 */
                sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
            } else {
                // Branch order matters here: no arguments get the usage error, exactly one
                // argument with an online match gets the request, and everything else, including
                // two or more arguments, is treated as player not found.
                if (args.length == 0) {
                    /*
                    This checks if they have not provided a player name to check.
                    Produces an error and stops the code.
                     */
                    sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /sword <player>");
                } else if ((args.length == 1) && sender.getServer().getPlayer(args[0]) != null) {
                    // Looked up again by the same name that the condition has just proved online,
                    // so it is non-null; it is declared final so the nested tasks can capture it.
                    final Player targetPlayer = sender.getServer().getPlayer(args[0]);
                    targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_AQUA + " asked for your sword please hand it over you have 5 seconds.");
                    // The sender's wording calls it the contraband item while the target is told
                    // it is a sword, and the target is named by display name rather than login
                    // name.
                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + " does not hand over the contraband item in 5 seconds jail them.");
                    // Every online player with swordasker.see or britevan.see, or an operator, gets a notice
                    // naming both the sender and the target.
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        // Operators pass this check even when they hold neither see permission.
                        if ((p.hasPermission("swordasker.see") || p.hasPermission(plugin.seeAsker) || p.isOp()) && p.getName() != sender.getName()) {
                            p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_AQUA + " has asked for " + ChatColor.AQUA + targetPlayer.getName() + ChatColor.AQUA + "'s" + ChatColor.DARK_AQUA + " sword!");
                        }
                    }
                    /*
                    Count down from 5 to the target and the sender, one second apart, then send the final warning.
                     */
                    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                        // The first step fires 20 ticks after the command, about one second at the
                        // normal tick rate, so the visible count starts a second late.
                        @Override
                        public void run() {
                            targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "5");
                            sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "5");
                            // Scheduled only after this step's messages are sent, so the delays
                            // stack up: 5 at tick 20, 4 at 40, 3 at 60, 2 at 80 and 1 at 100.
                            Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                                @Override
                                public void run() {
                                    targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "4");
                                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "4");
                                    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                                        @Override
                                        public void run() {
                                            targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "3");
                                            sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "3");
                                            // runTaskLater runs each step on the main server
                                            // thread, so messaging players here needs no extra
                                            // synchronisation.
                                            Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                                                @Override
                                                public void run() {
                                                    targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "2");
                                                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "2");
                                                    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "1");
                                                            sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "1");
                                                            // The closing warning goes out at tick 120, roughly
                                                            // six seconds after the request.
                                                            Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The target is told the sender's login name, and
                                                                    // the sender is told the target's display name.
                                                                    targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If you have not gave the sword over to " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_AQUA + " you may be jailed.");
                                                                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "BriteVan" + ChatColor.WHITE + "] " + ChatColor.DARK_AQUA + "If " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + " has not gave the sword, jail them.");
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
                } else {
                    /*
                    This checks if the player named does not exist on the server.
                    Produces an error and stops the code.
                     */
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                    // Returning true marks the command as handled, so Bukkit adds no usage text
                    // after this not-found message.
                    return true;
                }
            }
        } else {
            // Reached only if this executor is registered for a command not named sword, and it
            // reuses the no-access message.
            sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
        }
        // The successful request, the permission denial and the usage error all return false,
        // which makes Bukkit also print the command's usage line.
        return false;
    }
}
