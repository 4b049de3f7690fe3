// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {

	String getName();

	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	boolean teleport(Location location);

	Location getLocation();

	World getWorld();
}
