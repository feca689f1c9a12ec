// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the console server call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server, as plug-ins see it. */
public interface Server {
    /** An online player by exact name (ignoring case), else one whose name starts with the text; null if none. */
    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    /** The command or alias that a plug-in's plugin.yml declares, or null. */
    PluginCommand getPluginCommand(String name);
}
