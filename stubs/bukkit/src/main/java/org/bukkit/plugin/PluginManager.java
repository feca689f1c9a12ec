// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the console server call.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.permissions.Permission;

/** Holds the registered permission nodes. */
public class PluginManager {
    private final Map<String, Permission> permissions = new LinkedHashMap<>();

    /** @throws IllegalArgumentException when the node is already registered */
    public void addPermission(Permission permission) {
        String name = permission.getName().toLowerCase(Locale.ROOT);
        if (permissions.containsKey(name)) {
            throw new IllegalArgumentException("The permission " + name + " is already defined!");
        }
        permissions.put(name, permission);
    }

    public List<Permission> getPermissions() {
        return new ArrayList<>(permissions.values());
    }
}
