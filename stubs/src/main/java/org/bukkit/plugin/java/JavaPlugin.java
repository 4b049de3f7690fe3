// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit.plugin.java;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.Server;

public abstract class JavaPlugin implements Plugin {

	public PluginDescriptionFile getDescription() { return Server.descriptions.get(this); }

	public PluginCommand getCommand(String name) { return Server.command(this, name); }

	public void onEnable() {}

	public void onDisable() {}
}
