/*
 * Plugin entry point. On enable it binds each command name to its executor and passes every
 * executor this instance, so they can read the shared Permission fields. It then registers those
 * nodes with the server's plugin manager. The Permission objects are field initialisers, so they
 * exist before any executor is built. Disabling only logs.
 */
package org.britevan;

import java.util.logging.Logger;

import org.bukkit.command.CommandExecutor;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.britevan.arrow.CommandListenerArrow;
import org.britevan.bow.CommandListenerBow;
import org.britevan.drug.CommandListenerDrug;
import org.britevan.flint.CommandListenerFlint;
import org.britevan.pots.CommandListenerPots;
import org.britevan.rod.CommandListenerFishingRod;
import org.britevan.sword.CommandListener;

public class SwordAsker extends JavaPlugin implements CommandExecutor {
  /**
   * Writes to the server's shared "Minecraft" logger rather than the plugin's own getLogger().
   */
  private final Logger log = Logger.getLogger("Minecraft");
  private PluginManager pm;
  /**
   * Public so the executors can pass these objects straight to hasPermission.
   */
  public Permission swordAsker = new Permission("britevan.sword");
  public Permission bowAsker = new Permission("britevan.bow");
  /**
   * The arrow executor gates /apple with this field, so its node is britevan.apple.
   */
  public Permission arrowAsker = new Permission("britevan.apple");
  public Permission drugAsker = new Permission("britevan.drug");
  public Permission potsAsker = new Permission("britevan.pots");
  /**
   * Staff broadcasts check this node and also the literal "swordasker.see", which is never
   * registered here.
   */
  public Permission seeAsker = new Permission("britevan.see");
  public Permission flintAsker = new Permission("britevan.flint");
  public Permission rodAsker = new Permission("britevan.rod");
  /**
   * Gates /warn1; pvp2Abuse below gates /warn2.
   */
  public Permission pvp1Abuse = new Permission("britevan.pvp1");
  public Permission pvp2Abuse = new Permission("britevan.pvp2");
  
  public void onEnable()
  {
    this.pm = getServer().getPluginManager();
    this.log.info("[BriteVan] has been Enabled!");
    // getCommand returns null for any name missing from plugin.yml, and setExecutor then throws,
    // so every name bound here must be declared there.
    getCommand("sword").setExecutor(new CommandListener(this));
    getCommand("pots").setExecutor(new CommandListenerPots(this));
    getCommand("bow").setExecutor(new CommandListenerBow(this));
    getCommand("apple").setExecutor(new CommandListenerArrow(this));
    getCommand("drug").setExecutor(new CommandListenerDrug(this));
    getCommand("flint").setExecutor(new CommandListenerFlint(this));
    getCommand("rod").setExecutor(new CommandListenerFishingRod(this));
    getCommand("warn1").setExecutor(new CommandListenerPvP1(this));
    getCommand("warn2").setExecutor(new CommandListenerPvP2(this));
    // addPermission throws IllegalArgumentException if a node with the same name is already
    // registered, so each node is added exactly once. hasPermission checks go by node name, so
    // binding the executors first does not affect them.
    this.pm.addPermission(this.swordAsker);
    this.pm.addPermission(this.potsAsker);
    this.pm.addPermission(this.bowAsker);
    this.pm.addPermission(this.arrowAsker);
    this.pm.addPermission(this.drugAsker);
    this.pm.addPermission(this.seeAsker);
    this.pm.addPermission(this.flintAsker);
    this.pm.addPermission(this.rodAsker);
    this.pm.addPermission(this.pvp1Abuse);
    this.pm.addPermission(this.pvp2Abuse);
  }

  /**
   * Only logs; the executors and nodes set up in onEnable are left as they are.
   */
  public void onDisable() {
    this.log.info("[BriteVan] has been Disabled!");
  }
}
