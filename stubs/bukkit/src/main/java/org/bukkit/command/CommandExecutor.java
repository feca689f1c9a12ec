// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the console server call.
package org.bukkit.command;

/** Handles the commands bound to it; false makes the server send the command's usage. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
