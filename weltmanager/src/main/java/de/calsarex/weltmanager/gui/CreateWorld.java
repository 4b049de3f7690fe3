/*
 * Builds a five-row, 45-slot world-creation menu titled with the world name and keeps the latest
 * one in a static field. Each call replaces the previous inventory, so getInv returns only the
 * most recently built menu, shared by every caller.
 */
package de.calsarex.weltmanager.gui;

import de.calsarex.weltmanager.util.ItemStackReturn;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class CreateWorld {

	private static Inventory inv;

	public static Inventory createInventory(String name) {

		// No holder is given; for the name "test" the title ends in "» test".
		inv = Bukkit.createInventory(null, 45, "§aWelt erstellen §8» " + name);
		
		// Slot 3 shows the chosen name, and slots 4 and 5 start as barriers labelled as nothing
		// selected.
		inv.setItem(3, ItemStackReturn.createSimpleLoredItemStack(Material.NAME_TAG, 0, 1, "§cWeltname:", "§7" + name));
		
		
		inv.setItem(4, ItemStackReturn.createDisplayedItemStack(Material.BARRIER, 0, 1, "§4Nix ausgewählt."));
		inv.setItem(5, ItemStackReturn.createDisplayedItemStack(Material.BARRIER, 0, 1, "§4Nix ausgewählt."));
		
		// Slots 19 to 21 in the third row offer the world types, and slots 23 to 25 the
		// environments.
		inv.setItem(19, ItemStackReturn.createDisplayedItemStack(Material.SAPLING, 0, 1, "§aWelttyp: §7Große Biome"));
		inv.setItem(20, ItemStackReturn.createDisplayedItemStack(Material.STEP, 3, 1, "§aWelttyp: §7Flach"));
		inv.setItem(21, ItemStackReturn.createDisplayedItemStack(Material.GRASS, 0, 1, "§aWelttyp: §7Normal"));
		
		inv.setItem(23, ItemStackReturn.createDisplayedItemStack(Material.STONE, 0, 1, "§aWeltart: §7Normal"));
		inv.setItem(24, ItemStackReturn.createDisplayedItemStack(Material.NETHERRACK, 0, 1, "§aWeltart: §7Nether"));
		inv.setItem(25, ItemStackReturn.createDisplayedItemStack(Material.ENDER_STONE, 0, 1, "§aWeltart: §7End"));
		
		// Slots 39 and 41 in the bottom row hold the confirm and cancel items.
		inv.setItem(39, ItemStackReturn.createDisplayedItemStack(Material.WOOL, 5, 1, "§a§lBestätigen"));
		inv.setItem(41, ItemStackReturn.createDisplayedItemStack(Material.WOOL, 14, 1, "§c§lAbbrechen"));
		
		return inv;
	}

	public static Inventory getInv() {
		return inv;
	}

}
