// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the console server call.
package org.bukkit.command;

/** A command by its declared name. */
public class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
