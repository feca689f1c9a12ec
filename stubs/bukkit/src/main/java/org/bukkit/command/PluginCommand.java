// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the console server call.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command that a plug-in declares in its plugin.yml, run by the executor bound to it. */
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    /** Until an executor is bound, the owning plug-in handles the command. */
    public PluginCommand(String name, String usage, JavaPlugin owner) {
        super(name);
        this.usage = usage;
        this.executor = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; when it returns false the sender gets the usage, with the label for {@code <command>}. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = executor.onCommand(sender, this, label, args);
        if (!handled && usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return handled;
    }
}
