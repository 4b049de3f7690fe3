// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Player;

public interface World {

	String getName();

	List<Player> getPlayers();

	Location getSpawnLocation();

	File getWorldFolder();

	Chunk[] getLoadedChunks();

	long getSeed();

	boolean getPVP();

	WorldType getWorldType();

	Environment getEnvironment();

	Difficulty getDifficulty();

	enum Environment { NORMAL, NETHER, THE_END }
}
