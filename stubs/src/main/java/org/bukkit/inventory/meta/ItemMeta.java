// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {

	void setDisplayName(String name);

	void setLore(List<String> lore);
}
