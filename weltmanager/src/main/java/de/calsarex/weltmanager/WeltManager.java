/*
 * Plugin entry point that, on enable, prints a startup banner, registers the executor for the
 * "world" command and the inventory listener, builds the world-creation menu once, and makes sure
 * a config holds the name of the world that players are sent to when a world is deleted. If that
 * configured world is not loaded, it prints an error block, sets a flag and disables itself, so
 * onDisable prints its closing notice only after that failure. The static message strings are
 * shared so other classes prepend the same prefix.
 */
package de.calsarex.weltmanager;

import de.calsarex.weltmanager.cmd.World;
import de.calsarex.weltmanager.gui.CreateWorld;
import de.calsarex.weltmanager.listener.InvSafe;
import de.calsarex.weltmanager.util.FileBuilder;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class WeltManager extends JavaPlugin {

	
	public static String prefix = "§7[§6Welt-Manager§7] ";
	public static String playerDoesNotExists = prefix+"Dieser Spieler existiert nicht";
	public static String needToBePlayer = prefix+"Nur Spieler dürfen diesen Befehl ausführen!";
	
	/**
	 * Set only in onEnable when the configured fallback world is missing, and read in onDisable to
	 * tell a failure shutdown from a normal one.
	 */
	private boolean error;
	
	
	public void onEnable() {
		
		Bukkit.getConsoleSender().sendMessage(prefix);
		Bukkit.getConsoleSender().sendMessage(prefix + "§cDas Plugin wurde §aerfolgreich §cgeladen!");
		Bukkit.getConsoleSender().sendMessage(prefix + "§cAutor: §7" + this.getDescription().getAuthors());
		Bukkit.getConsoleSender().sendMessage(prefix + "§cVersion: §7" + this.getDescription().getVersion());
		Bukkit.getConsoleSender().sendMessage(prefix);
		
		getCommand("world").setExecutor(new World());
		
		// Builds the menu once with the name "null" so the static inventory in CreateWorld exists
		// before any /world create call.
		CreateWorld.createInventory("null");
		
		Bukkit.getPluginManager().registerEvents(new InvSafe(), this);
		
		FileBuilder fb = new FileBuilder("WeltManager", "config");
		
		// The default is written only when the file is absent, so an existing config with another
		// world name is kept.
		if(!fb.getFile().exists()) {
			
			fb.setValue("teleport.onWorldClear.world", "world");
			fb.save();
			fb.getFile();
			
		}
		
		// The delete subcommand teleports players to this world's spawn, so a name that matches no
		// loaded world stops the plugin here.
		if(Bukkit.getWorld(fb.getString("teleport.onWorldClear.world")) == null) {
			Bukkit.getConsoleSender().sendMessage("§8§l§m-------------------------------------");
			Bukkit.getConsoleSender().sendMessage("§8§l§m");
			Bukkit.getConsoleSender().sendMessage("§4§lFEHLER: \"teleport.onWorldClear.world\"");
			Bukkit.getConsoleSender().sendMessage("");
			Bukkit.getConsoleSender().sendMessage("§cGrund: §7Die angegebene Welt existiert nicht.");
			Bukkit.getConsoleSender().sendMessage("§cOrt: §7config.yml");
			Bukkit.getConsoleSender().sendMessage("");
			Bukkit.getConsoleSender().sendMessage("§8§l§m-------------------------------------");
			error = true;
			// Disabling runs onDisable, where error is already true and the shutdown notice is
			// printed.
			Bukkit.getPluginManager().disablePlugin(this);
		}
		
		
		
	}
	
	
	public void onDisable() {
		
		if(error) {
			Bukkit.getConsoleSender().sendMessage("§8§l§m-------------------------------------");
			Bukkit.getConsoleSender().sendMessage("§4Das Plugin wurde aufgrund des Fehlers beendet.");
			Bukkit.getConsoleSender().sendMessage("§8§l§m-------------------------------------");
		}
		
	}
	
}
