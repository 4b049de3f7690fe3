// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {

	private final Inventory inventory;
	private final int rawSlot;
	private final HumanEntity whoClicked;
	protected boolean cancelled;

	protected InventoryClickEvent(Inventory inventory, int rawSlot, HumanEntity whoClicked) {
		this.inventory = inventory;
		this.rawSlot = rawSlot;
		this.whoClicked = whoClicked;
	}

	public Inventory getInventory() { return inventory; }

	public int getRawSlot() { return rawSlot; }

	public HumanEntity getWhoClicked() { return whoClicked; }

	/**
	 * Unlike Bukkit's event, this stub offers no isCancelled to read the flag back.
	 */
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
