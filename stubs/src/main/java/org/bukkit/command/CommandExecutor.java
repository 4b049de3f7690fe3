// Stand-in for the Bukkit 1.8 API, which no registry here serves.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
