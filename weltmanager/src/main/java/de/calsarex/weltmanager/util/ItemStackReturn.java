package de.calsarex.weltmanager.util;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the menu items. The subId is the data value, such as a wool colour or a slab kind.
 */
public class ItemStackReturn {

	public static ItemStack createDisplayedItemStack(Material material, int subId, int amount, String displayName) {
		ItemStack item = new ItemStack(material, amount, (short) subId);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(displayName);
		item.setItemMeta(meta);
		return item;
	}

	public static ItemStack createSimpleLoredItemStack(Material material, int subId, int amount, String displayName, String lore) {
		ItemStack item = createDisplayedItemStack(material, subId, amount, displayName);
		ItemMeta meta = item.getItemMeta();
		meta.setLore(Arrays.asList(lore));
		item.setItemMeta(meta);
		return item;
	}
}
