// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit.command;

import standin.Server;

public final class PluginCommand extends Command {

	public void setExecutor(CommandExecutor executor) { Server.executors.put(this, executor); }
}
