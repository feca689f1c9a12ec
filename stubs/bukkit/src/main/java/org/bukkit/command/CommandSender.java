// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the console server call.
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.Permission;

/** Whoever runs a command. */
public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String node);

    boolean hasPermission(Permission permission);

    boolean isOp();

    Server getServer();
}
