// Stand-in for a Bukkit server's player (stubs/): holds the nodes it was given and prints what it receives.
package consoleserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

/** An online player; every message it receives is printed as one line, [NAME] text, without colour codes. */
public class ConsolePlayer implements Player {
    private final String name;
    private final boolean op;
    private final Set<String> nodes;
    private final Server server;
    private final List<String> received = new ArrayList<>();

    ConsolePlayer(String name, boolean op, Collection<String> nodes, Server server) {
        this.name = name;
        this.op = op;
        this.nodes = new HashSet<>(nodes);
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        String text = message.replaceAll("\u00A7.", "");
        received.add(text);
        System.out.println("[" + name + "] " + text);
    }

    /** The messages received so far, without colour codes. */
    public List<String> received() {
        return received;
    }

    @Override
    public boolean hasPermission(String node) {
        return nodes.contains(node);
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return hasPermission(permission.getName());
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public Server getServer() {
        return server;
    }
}
