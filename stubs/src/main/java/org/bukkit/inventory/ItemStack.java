// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.Server;

public class ItemStack {

	private final Material type;
	private final short damage;
	private ItemMeta meta;

	/**
	 * The amount is ignored here; Bukkit's ItemStack keeps it.
	 */
	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.damage = damage;
	}

	public Material getType() { return type; }

	public ItemMeta getItemMeta() { return meta != null ? meta : new Server.Meta(); }

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta;
		return true;
	}

	@Override
	public String toString() { return type + ":" + damage + (meta != null ? " " + meta : ""); }
}
