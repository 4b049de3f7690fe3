/*
 * Sends the shared no-permission reply, and also plays an anvil-break sound when the recipient is
 * a player.
 */
package de.calsarex.weltmanager.util;

import de.calsarex.weltmanager.WeltManager;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Message {
	
	public static void noPerms(CommandSender s)
	{
		if(s instanceof Player)
		{
			((Player) s).playSound(((Player) s).getLocation(), Sound.ANVIL_BREAK, 10, 1);
		}
		s.sendMessage(WeltManager.prefix + "§cDazu hast du §4keine §cRechte!");
	}
}
