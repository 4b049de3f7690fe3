/*
 * Handles the /world command by branching on the first argument to list worlds, teleport a player
 * to a world's spawn, delete a world, report on the player's current world, or create a world, and
 * prints a help text otherwise. Each branch checks its own permission node, replies with chat
 * messages that start with the shared prefix, and returns true, which tells Bukkit not to print
 * the command's usage string. The create branch stores the parsed type and environment in the two
 * instance fields before it builds the world.
 */
package de.calsarex.weltmanager.cmd;

import de.calsarex.weltmanager.WeltManager;
import de.calsarex.weltmanager.gui.CreateWorld;
import de.calsarex.weltmanager.util.BukkitUtil;
import de.calsarex.weltmanager.util.FileBuilder;
import de.calsarex.weltmanager.util.Message;

import org.bukkit.Bukkit;
import org.bukkit.World.Environment;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class World
  implements CommandExecutor
{
  /**
   * World type parsed by the create branch; it is set on every text-form create before use, so its
   * value has no meaning between calls.
   */
  WorldType type;
  /**
   * Environment parsed by the create branch, set right after the type and used in the same call.
   */
  Environment env;
  
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    // This check runs before any subcommand, so every subcommand, help included, also needs the
    // list permission besides its own node.
    if (!sender.hasPermission("FC.World.List"))
    {
      sender.sendMessage(WeltManager.prefix + "§a§lWelt-Management §7by Bergadler_Dev");
      sender.sendMessage(WeltManager.prefix + "§cDu hast keine Rechte, um die Hilfe zu sehen.");
      return true;
    }
    // With no arguments, or with an unknown first argument, control falls through to the help text
    // at the end.
    if (args.length > 0) {
      if (args[0].equalsIgnoreCase("list"))
      {
        if (sender.hasPermission("FC.World.List"))
        {
          sender.sendMessage(WeltManager.prefix + "§a§lWelt-Management §7by Bergadler_Dev");
          sender.sendMessage(WeltManager.prefix + " §cEine Liste aller Welten");
          for (org.bukkit.World w : Bukkit.getWorlds()) {
            sender.sendMessage(" §7» " + w.getName());
          }
          return true;
        }
        Message.noPerms(sender);
        return true;
      }
      if (args[0].equalsIgnoreCase("tp")) {
        if (sender.hasPermission("FC.World.tp"))
        {
          if ((sender instanceof Player))
          {
            // A missing name and an unknown name both get the same "does not exist" reply.
            if ((args.length > 1) && (Bukkit.getWorld(args[1]) != null))
            {
              ((Player)sender).teleport(Bukkit.getWorld(args[1]).getSpawnLocation());
              sender.sendMessage(WeltManager.prefix + "Du hast dich zur Welt §c" + args[1] + " §7teleportiert.");
              return true;
            }
            sender.sendMessage(WeltManager.prefix + "§cDiese Welt existiert nicht.");
            return true;
          }
          sender.sendMessage(WeltManager.needToBePlayer);
          return true;
        }
        Message.noPerms(sender);
        return true;
      }
      if (args[0].equalsIgnoreCase("delete"))
      {
        if (sender.hasPermission("FC.World.delete")) {
          if ((args.length > 1) && (Bukkit.getWorld(args[1]) != null))
          {
            org.bukkit.World w = Bukkit.getWorld(args[1]);
            // The config holds the name of the world that players are moved to when their world is
            // deleted.
            FileBuilder fb = new FileBuilder("WeltManager", "config");
            // Every player in the world is sent to that world's spawn and told why before the
            // unload is tried.
            for (Player p : w.getPlayers())
            {
              p.teleport(Bukkit.getWorld(fb.getString("teleport.onWorldClear.world")).getSpawnLocation());
              p.sendMessage(WeltManager.prefix + "§cDu wurdest aus dieser Welt teleportiert, da sie gelöscht wird.");
            }
            // Players are moved out first, because Bukkit does not unload a world that still holds
            // players. The world is saved on unload, then its folder is removed. A world that stays
            // loaded, such as the default world, keeps its folder.
            if (!Bukkit.unloadWorld(w, true))
            {
              sender.sendMessage(WeltManager.prefix + "§cDie Welt §4" + args[1] + " §ckann nicht entladen werden.");
              return true;
            }
            // The folder is taken from the world object, which was looked up before the unload, so
            // the path is still known after the world is gone.
            BukkitUtil.deleteFolder(w.getWorldFolder());
            sender.sendMessage(WeltManager.prefix + "Du hast die Welt §c" + args[1] + " §cgelöscht§7.");
            return true;
          }
          sender.sendMessage(WeltManager.prefix + "§cDiese Welt existiert nicht.");
          return true;
        }
        Message.noPerms(sender);
        return true;
      }
      if (args[0].equalsIgnoreCase("info"))
      {
        if (sender.hasPermission("FC.World.Info"))
        {
          if ((sender instanceof Player))
          {
            Player p = (Player)sender;
            org.bukkit.World w = p.getWorld();
            // The list starts with the sender's own name; the loop skips the sender by reference
            // so it is not added twice. Example: the sender A with B and C in the world gives "A,
            // B, C".
            String listetPlayer = p.getName();
            for (Player c : w.getPlayers())
            {
              if (p == c) {
                continue;
              }
              listetPlayer = listetPlayer + ", " + c.getName();
            }
            sender.sendMessage(WeltManager.prefix + "§c§lWeltinformationen: §7" + p.getWorld().getName());
            sender.sendMessage(WeltManager.prefix + "");
            // Counts only the chunks loaded at this moment, not the size of the world.
            sender.sendMessage(WeltManager.prefix + "§cGeladene Chunks: §7" + w.getLoadedChunks().length);
            sender.sendMessage(WeltManager.prefix + "§cIn Welt befindliche Spieler: §7" + listetPlayer);
            sender.sendMessage(WeltManager.prefix + "§cSeed: §7" + w.getSeed());
            // Block coordinates are whole numbers, while pitch and yaw are printed as floats.
            sender.sendMessage(WeltManager.prefix + "§cSpawnlocation: §7" + w.getSpawnLocation().getBlockX() + " " + w.getSpawnLocation().getBlockY() + " " + w.getSpawnLocation().getBlockZ() + " Pitch: " + w.getSpawnLocation().getPitch() + " Yaw: " + w.getSpawnLocation().getYaw());
            sender.sendMessage(WeltManager.prefix + "§cPvP: §7" + w.getPVP());
            sender.sendMessage(WeltManager.prefix + "§cWelttyp: §7" + w.getWorldType());
            sender.sendMessage(WeltManager.prefix + "§cWeltart: §7" + w.getEnvironment());
            sender.sendMessage(WeltManager.prefix + "§cSchwierigkeitsgrad: §7" + w.getDifficulty());
            sender.sendMessage(WeltManager.prefix + "");
            return true;
          }
          sender.sendMessage(WeltManager.needToBePlayer);
          return true;
        }
        Message.noPerms(sender);
        return true;
      }
      if (args[0].equalsIgnoreCase("create"))
      {
        if (sender.hasPermission("FC.World.create"))
        {
          // A player who gives a name always gets the setup menu, so the text form below is
          // reached only by the console or when the name is missing.
          if ((args.length > 1) && ((sender instanceof Player)))
          {
            sender.sendMessage(WeltManager.prefix + "§aÖffne Welt-Erstellungsmenü");
            ((Player)sender).openInventory(CreateWorld.createInventory(args[1]));
            return true;
          }
          // Needs name, type and environment. Example: "create Farm flat nether" gives a flat
          // nether world named Farm.
          if (args.length > 3)
          {
            String name = args[1];
            // Type names are matched without regard to case, and any other value stops the command
            // before a world is made.
            if (args[2].equalsIgnoreCase("normal"))
            {
              this.type = WorldType.NORMAL;
            }
            else if (args[2].equalsIgnoreCase("large_biomes"))
            {
              this.type = WorldType.LARGE_BIOMES;
            }
            else if (args[2].equalsIgnoreCase("flat"))
            {
              this.type = WorldType.FLAT;
            }
            else
            {
              sender.sendMessage(WeltManager.prefix + "§4Fehler: §cUnbekannter Welttyp, Generation abgebrochen.");
              return true;
            }
            if (args[3].equalsIgnoreCase("end"))
            {
              this.env = Environment.THE_END;
            }
            else if (args[3].equalsIgnoreCase("overworld"))
            {
              this.env = Environment.NORMAL;
            }
            else if (args[3].equalsIgnoreCase("nether"))
            {
              this.env = Environment.NETHER;
            }
            else
            {
              sender.sendMessage(WeltManager.prefix + "§4Fehler: §cUnbekannte Weltart, Generation abgebrochen.");
              return true;
            }
            // Bukkit.createWorld runs before the next line, so the success message is sent only
            // after generation has returned.
            sender.sendMessage(WeltManager.prefix + "Die Generation der Welt §c" + name + " §7wird §agestartet§7.");
            Bukkit.createWorld(WorldCreator.name(name).environment(this.env).type(this.type));
            sender.sendMessage(WeltManager.prefix + "Die Welt §c" + name + " §7wurde erfolgreich generiert.");
            return true;
          }
          sender.sendMessage(WeltManager.prefix + "Syntax: /world create <Name> (Nutze Konfigurationsmenü -> keine Konsole)");
          sender.sendMessage(WeltManager.prefix + "Syntax: /world create <Name> <Welttyp> <Weltart>");
          return true;
        }
        Message.noPerms(sender);
        return true;
      }
    }
    sender.sendMessage(WeltManager.prefix + "§a§lWelt-Management §7by Bergadler_Dev");
    sender.sendMessage(WeltManager.prefix + " /world list » §cListe aller Welten");
    sender.sendMessage(WeltManager.prefix + " /world tp <Weltname> » §cTeleportiere in eine Welt");
    sender.sendMessage(WeltManager.prefix + " /world create <Weltname> » §cErstelle eine Welt");
    sender.sendMessage(WeltManager.prefix + " /world delete <Weltname> » §cLösche eine Welt");
    return true;
  }
}
