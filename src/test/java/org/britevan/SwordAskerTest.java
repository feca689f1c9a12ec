/*
 * Drives the plug-in end to end through the console server: each test enables it from the
 * plugin.yml on the test class path, joins six players with different op flags and nodes, sends
 * commands as console lines, advances the scheduler tick by tick, then compares each player's
 * received lines (colour codes already stripped). A handler on the "Minecraft" logger captures log
 * messages so the enable and disable output can be checked. The handler is added before enable, so
 * the enable message is caught, and it is removed after each test.
 */
package org.britevan;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.permissions.Permission;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import consoleserver.ConsoleServer;

/**
 * The plug-in as the console server loads it from plugin.yml. Alice (op) asks Bob; Carol holds
 * swordasker.see, Dave is an op, Eve holds nothing, Hank holds britevan.see.
 */
class SwordAskerTest {
    /**
     * Loggers are shared across the JVM by name, so this is the same logger in every test
     * instance; that is why the handler must be removed after each test.
     */
    private final Logger minecraft = Logger.getLogger("Minecraft");
    private final List<String> log = new ArrayList<>();
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // Stores the raw message of each record, not a formatted line, so assertions compare
            // exact message strings.
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        minecraft.addHandler(logHandler);
        // A fresh server per test; its constructor stores itself as Bukkit's static server, so the
        // plug-in's Bukkit calls reach this test's players and scheduler.
        server = new ConsoleServer();
        ClassLoader loader = getClass().getClassLoader();
        server.enable(loader, loader.getResourceAsStream("plugin.yml"));
        // In each join line the word "op" sets the op flag and any other words become nodes, so
        // Alice and Dave are ops with no nodes.
        for (String line : asList("join Alice op", "join Bob", "join Carol swordasker.see", "join Dave op", "join Eve",
                "join Hank britevan.see")) {
            server.console(line);
        }
    }

    @AfterEach
    void removeLogHandler() {
        minecraft.removeHandler(logHandler);
    }

    /**
     * Returns the player's live list, so a reference taken early also shows messages that arrive
     * later.
     */
    private List<String> received(String name) {
        return server.getPlayer(name).received();
    }

    /**
     * Each tick runs the tasks due on it, and 20 ticks make one second.
     */
    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    @Test
    void enablingRegistersTheTenNodesOnceAndStoppingDisables() {
        // Exactly one entry at this point shows that enabling logs once.
        assertEquals(asList("[BriteVan] has been Enabled!"), log);
        List<String> nodes = new ArrayList<>();
        for (Permission permission : server.getPluginManager().getPermissions()) {
            nodes.add(permission.getName());
        }
        // Order matters because the plugin manager keeps insertion order. Its addPermission throws
        // on a name added twice, so reaching here also shows each node was registered once.
        assertEquals(asList("britevan.sword", "britevan.pots", "britevan.bow", "britevan.apple", "britevan.drug",
                "britevan.see", "britevan.flint", "britevan.rod", "britevan.pvp1", "britevan.pvp2"), nodes);
        server.disable();
        assertEquals(asList("[BriteVan] has been Enabled!", "[BriteVan] has been Disabled!"), log);
    }

    /**
     * Columns: command, item named to the target, tail of the sender's notice, item in the staff
     * line, closing item to the target, closing item to the sender; apple and drug vary between
     * messages.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "sword | sword           | contraband item in 5 seconds jail them.     | sword           | sword           | sword",
        "pots  | illegal potions | illegal potions in 5 seconds jail them.     | illegal potions | illegal potions | illegal potions",
        "bow   | bow             | bow in 5 seconds jail them.                 | bow             | bow             | bow",
        "apple | Golden Apple    | Golden Apple in 5 seconds jail or kill them. | golden apple   | golden apple    | Golden Apple",
        "drug  | drug item       | drug item in 5 seconds jail them.           | drug item       | wheat           | drug item",
        "flint | flint and steel | flint and steel in 5 seconds jail them.     | flint and steel | flint and steel | flint and steel",
        "rod   | fishing rod     | fishing rod in 5 seconds jail them.         | fishing rod     | fishing rod     | fishing rod"})
    void requestCountsDownASecondApartThenWarnsBoth(String command, String item, String notice, String staffItem,
            String targetClosingItem, String senderClosingItem) {
        // Both opening messages arrive at once; the usage line after Alice's notice is sent by
        // PluginCommand.execute, which does so when the executor returns false.
        server.console("Alice /" + command + " Bob");
        List<String> target = new ArrayList<>(asList(
                "[BriteVan] Alice asked for your " + item + " please hand it over you have 5 seconds."));
        List<String> sender = new ArrayList<>(asList(
                "[BriteVan] If Bob does not hand over the " + notice, "/" + command + " <player>"));
        for (String count : asList("5", "4", "3", "2", "1")) {
            // Counts must land exactly 20 ticks apart: nothing new after 19 ticks, the count after
            // the 20th, so 5 to 1 arrive at ticks 20, 40, 60, 80 and 100.
            ticks(19);
            assertEquals(target, received("Bob"));
            assertEquals(sender, received("Alice"));
            ticks(1);
            target.add("[BriteVan] " + count);
            sender.add("[BriteVan] " + count);
            assertEquals(target, received("Bob"));
            assertEquals(sender, received("Alice"));
        }
        // The closing lines are expected by tick 220 with nothing after them; the extra 100 ticks
        // let any later task add a line that would break the exact comparison.
        ticks(20);
        target.add("[BriteVan] If you have not gave the " + targetClosingItem + " over to Alice you may be jailed.");
        sender.add("[BriteVan] If Bob has not gave the " + senderClosingItem + ", jail them.");
        ticks(100);
        assertEquals(target, received("Bob"));
        assertEquals(sender, received("Alice"));
        // Carol (swordasker.see), Dave (op) and Hank (britevan.see) get the staff line, and Eve
        // gets nothing. Alice is an op but her list was compared exactly above, so she gets no
        // staff line.
        List<String> staff = asList("[BriteVan] Alice has asked for Bob's " + staffItem + "!");
        assertEquals(staff, received("Carol"));
        assertEquals(staff, received("Dave"));
        assertEquals(staff, received("Hank"));
        assertEquals(Collections.emptyList(), received("Eve"));
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "warn1 | you pvp abused if this happens again, action will be taken. | If Bob pvp abuses again you may jail them. | pvp abused.",
        "warn2 | you pvp abused twice.  | You may jail Bob for pvp abusing twice.   | pvp abused twice."})
    void warningTellsTargetSenderAndStaffWithoutCountdown(String command, String claim, String notice, String staffClaim) {
        server.console("Alice /" + command + " Bob");
        // 200 ticks with only the immediate lines shows that warnings schedule nothing.
        ticks(200);
        assertEquals(asList("[BriteVan] Alice claims that " + claim), received("Bob"));
        assertEquals(asList("[BriteVan] " + notice, "/" + command + " <player>"), received("Alice"));
        List<String> staff = asList("[BriteVan] Alice claims that Bob " + staffClaim);
        assertEquals(staff, received("Carol"));
        assertEquals(staff, received("Dave"));
        assertEquals(staff, received("Hank"));
        assertEquals(Collections.emptyList(), received("Eve"));
    }

    @ParameterizedTest
    @CsvSource({"sword, britevan.sword", "pots, britevan.pots", "bow, britevan.bow", "apple, britevan.apple",
        "drug, britevan.drug", "flint, britevan.flint", "rod, britevan.rod", "warn1, britevan.pvp1", "warn2, britevan.pvp2"})
    void eachCommandChecksItsNodeAndItsArguments(String command, String node) {
        String usage = "/" + command + " <player>";
        // Eve holds no node: she gets the denial and then the usage, and Bob hears nothing.
        server.console("Eve /" + command + " Bob");
        assertEquals(asList("You do not have access to that command!", usage), received("Eve"));
        assertEquals(Collections.emptyList(), received("Bob"));

        // Frank holds only the node, not op, and Bob getting one message shows the node alone
        // grants the command; Frank's second line is the usage.
        server.console("join Frank " + node);
        server.console("Frank /" + command + " Bob");
        assertEquals(1, received("Bob").size());
        assertEquals(usage, received("Frank").get(1));

        server.console("join Gina op");
        // Taken before Gina's commands; because the list is live, the later index checks see her
        // replies.
        List<String> gina = received("Gina");
        server.console("Gina /" + command);
        // Only the prefix is fixed, so the rest of the message may vary; the message is passed as
        // the failure text.
        assertTrue(gina.get(0).startsWith("Error: Very few arguments, usage /"), gina.get(0));
        assertEquals(usage, gina.get(1));
        // No joined name starts with "zed", and two arguments are rejected the same way, so
        // neither reaches Bob, who still holds only Frank's request.
        server.console("Gina /" + command + " Zed");
        server.console("Gina /" + command + " Bob Bob");
        assertEquals(asList("Player not found.", "Player not found."), gina.subList(2, gina.size()));
        assertEquals(1, received("Bob").size());
    }

    @Test
    void aliasesReachTheirExecutors() {
        // Each pair is an alias and the item its executor names to the target.
        String[][] aliases = {{"pa", "illegal potions"}, {"ba", "bow"}, {"da", "drug item"}, {"fa", "flint and steel"},
            {"ra", "fishing rod"}};
        for (String[] alias : aliases) {
            server.console("Alice /" + alias[0] + " Bob");
            List<String> target = received("Bob");
            List<String> sender = received("Alice");
            // Lists keep growing across the loop, so only the newest line of each is checked.
            assertEquals("[BriteVan] Alice asked for your " + alias[1] + " please hand it over you have 5 seconds.",
                    target.get(target.size() - 1));
            // The usage shows the alias because PluginCommand.execute puts the label in place of
            // <command>.
            assertEquals("/" + alias[0] + " <player>", sender.get(sender.size() - 1));
        }
    }
}
