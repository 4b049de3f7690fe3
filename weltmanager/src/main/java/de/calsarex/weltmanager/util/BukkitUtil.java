/*
 * Static helpers for commands and files: resolving which player a command targets, rounding to a
 * number of decimals, and recursively deleting a directory.
 */
package de.calsarex.weltmanager.util;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BukkitUtil {
	
	/**
	 * Returns the named player when args has an entry at index argnumber and the sender holds
	 * perm1, otherwise the sender itself if it is a player. Each failure sends a message and
	 * returns null, so callers must check for null.
	 */
	public static Player checkOther(String[] args, String perm1, CommandSender s, String prefix, int argnumber)
	{
		if(args.length > argnumber)
		{
			if(s.hasPermission(perm1))
			{
				Player p = Bukkit.getPlayer(args[argnumber]);
				if(p == null)
				{
					s.sendMessage(prefix + "Dieser Spieler existiert nicht.");
					return null;
				}
				
				return p;
			}
			else
			{
				Message.noPerms(s);
				return null;
			}
		}
		else
		{
			if(s instanceof Player)
			{
				return (Player) s;
			}
			else
			{
				s.sendMessage(prefix + "Dieser Befehl kann nur von Spielern ausgeführt werden.");
				return null;
			}
		}
	}
	
	/**
	 * Scales, rounds and scales back: round(3.14159, 2) gives 314.159, then 314, then 3.14.
	 */
	public static double round(double value, int decimalPoints) {
		double d = Math.pow(10, decimalPoints);
		return Math.round(value * d) / d;
	}
	
    /**
     * Works depth-first, deleting the children before the folder itself, because a non-empty
     * directory cannot be deleted.
     */
    public static void deleteFolder(File folder)
    {
        File[] files = folder.listFiles();
        for(File f: files)
        {
            if(f.isDirectory())
            {
                deleteFolder(f);
            }
            else
            {
                f.delete();
            }
        }
        folder.delete();
    }
}
