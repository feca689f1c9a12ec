// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the console server call.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on the server's main thread, at 20 ticks a second. */
public interface BukkitScheduler {
    void runTaskLater(JavaPlugin plugin, Runnable task, long delay);
}
