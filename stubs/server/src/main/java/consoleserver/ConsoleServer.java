// Stand-in for a Bukkit server (stubs/): loads one plug-in jar and plays the host's part on a console.
package consoleserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads console lines: {@code join NAME [op] [NODE ...]}, {@code NAME /COMMAND [ARGS ...]} and
 * {@code stop}. Scheduled tasks run on the main thread, 20 ticks a second.
 */
public class ConsoleServer implements Server, BukkitScheduler {
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long currentTick;
    private JavaPlugin plugin;

    public ConsoleServer() {
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                ConsoleServer.class.getClassLoader());
        try (JarFile jar = new JarFile(args[0])) {
            server.enable(loader, jar.getInputStream(jar.getEntry("plugin.yml")));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        boolean running = true;
        while (running || !server.tasks.isEmpty()) {
            long nextTick = System.currentTimeMillis() + 50;
            for (String line = lines.poll(); running && line != null; line = lines.poll()) {
                running = server.console(line);
            }
            Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
            server.tick();
        }
        server.disable();
    }

    /** Reads plugin.yml, creates its main class from the loader, declares its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void enable(ClassLoader loader, InputStream pluginYml) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(pluginYml);
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Map<String, Object> info = entry.getValue() == null ? Collections.emptyMap() : entry.getValue();
            PluginCommand command = new PluginCommand(entry.getKey(), (String) info.get("usage"), plugin);
            commands.put(entry.getKey().toLowerCase(Locale.ROOT), command);
            for (String alias : (List<String>) info.getOrDefault("aliases", Collections.emptyList())) {
                commands.put(alias.toLowerCase(Locale.ROOT), command);
            }
        }
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /** Carries out one console line; false when it is {@code stop}. */
    public boolean console(String line) {
        List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        String first = words.remove(0);
        ConsolePlayer player = players.get(first.toLowerCase(Locale.ROOT));
        if (first.equals("stop")) {
            return false;
        } else if (first.equals("join") && !words.isEmpty()) {
            String name = words.remove(0);
            players.put(name.toLowerCase(Locale.ROOT), new ConsolePlayer(name, words.remove("op"), words, this));
        } else if (player != null && !words.isEmpty() && words.get(0).startsWith("/")) {
            String label = words.remove(0).substring(1);
            PluginCommand command = getPluginCommand(label);
            if (command == null) {
                player.sendMessage("Unknown command. Type \"/help\" for help.");
            } else {
                command.execute(player, label, words.toArray(new String[0]));
            }
        } else if (!first.isEmpty()) {
            System.out.println("Not understood: " + line + " (join NAME [op] [NODE ...], NAME /COMMAND [ARGS ...], stop)");
        }
        return true;
    }

    /** Advances one tick and runs the tasks that are due. */
    public void tick() {
        currentTick++;
        List<Runnable> due = tasks.remove(currentTick);
        if (due != null) {
            due.forEach(Runnable::run);
        }
    }

    @Override
    public void runTaskLater(JavaPlugin owner, Runnable task, long delay) {
        tasks.computeIfAbsent(currentTick + Math.max(1, delay), tick -> new ArrayList<>()).add(task);
    }

    @Override
    public ConsolePlayer getPlayer(String name) {
        String text = name.toLowerCase(Locale.ROOT);
        ConsolePlayer exact = players.get(text);
        if (exact != null) {
            return exact;
        }
        // Prefix matches are tried in join order and the first one wins; Bukkit's server instead
        // picks the online player whose name is closest in length to the text.
        for (Map.Entry<String, ConsolePlayer> entry : players.entrySet()) {
            if (entry.getKey().startsWith(text)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public Collection<ConsolePlayer> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }
}
