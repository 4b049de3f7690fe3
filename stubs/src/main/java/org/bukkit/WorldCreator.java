// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit;

public class WorldCreator {

	final String name;
	World.Environment environment = World.Environment.NORMAL;
	WorldType type = WorldType.NORMAL;

	private WorldCreator(String name) { this.name = name; }

	public static WorldCreator name(String name) { return new WorldCreator(name); }

	public WorldCreator environment(World.Environment env) {
		environment = env;
		return this;
	}

	public WorldCreator type(WorldType type) {
		this.type = type;
		return this;
	}
}
