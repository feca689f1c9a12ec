// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the console server call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** An online player. */
public interface Player extends CommandSender {
    String getDisplayName();
}
