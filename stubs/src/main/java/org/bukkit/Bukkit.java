// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

import standin.Server;

public final class Bukkit {

	public static ConsoleCommandSender getConsoleSender() { return Server.console; }

	public static PluginManager getPluginManager() { return Server.manager; }

	public static World getWorld(String name) { return Server.worlds.get(name.toLowerCase()); }

	public static List<World> getWorlds() { return new ArrayList<World>(Server.worlds.values()); }

	/**
	 * Ignores save here, unlike Bukkit, which saves the world first when it is true.
	 */
	public static boolean unloadWorld(World world, boolean save) { return Server.unloadWorld(world); }

	public static World createWorld(WorldCreator creator) {
		return Server.createWorld(creator.name, creator.environment, creator.type);
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Server.Menu(size, title);
	}

	public static Player getPlayer(String name) { return Server.players.get(name.toLowerCase()); }
}
