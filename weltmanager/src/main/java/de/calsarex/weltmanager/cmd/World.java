/*
 * Handles the /world command by dispatching on the first argument to list, tp, delete or create,
 * each behind its own permission node, and prints the help for no arguments or an unknown one. A
 * sender without FC.World.List gets only a refusal, whatever subcommand was asked. Delete moves
 * players to the world named in the config, unloads the world with saving, then removes its
 * folder. Create either opens the CreateWorld menu for a player or, for other senders given a type
 * and an environment word, generates the world directly.
 */
package de.calsarex.weltmanager.cmd;

import static de.calsarex.weltmanager.WeltManager.needToBePlayer;
import static de.calsarex.weltmanager.WeltManager.prefix;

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

public class World implements CommandExecutor {

	/**
	 * Hold the parsed type and environment between parsing and world creation; the one registered
	 * instance serves every sender, so these are overwritten on each create call.
	 */
	WorldType type;
	Environment env;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// This check runs before any subcommand, so every branch below is reached only by senders
		// holding FC.World.List.
		if (!sender.hasPermission("FC.World.List")) {
			sender.sendMessage(prefix + "§a§lWelt-Management §7by Beispielautor");
			sender.sendMessage(prefix + "§cDu hast keine Rechte, um die Hilfe zu sehen.");
			return true;
		}
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("list")) {
				if (sender.hasPermission("FC.World.List")) {
					sender.sendMessage(prefix + "§a§lWelt-Management §7by Beispielautor");
					sender.sendMessage(prefix + " §cEine Liste aller Welten");
					for (org.bukkit.World w : Bukkit.getWorlds()) {
						sender.sendMessage(" §7» " + w.getName());
					}

				} else {
					Message.noPerms(sender);

				}
				return true;
			} else if (args[0].equalsIgnoreCase("tp")) {
				if (sender.hasPermission("FC.World.tp")) {
					if (sender instanceof Player) {
						// The length check comes first so args[1] is read only when present; a
						// missing name and an unknown world give the same message.
						if (args.length > 1 && Bukkit.getWorld(args[1]) != null) {
							((Player) sender).teleport(Bukkit.getWorld(args[1]).getSpawnLocation());
							sender.sendMessage(prefix + "Du hast dich zur Welt §c" + args[1] + " §7teleportiert.");
							return true;
						} else {
							sender.sendMessage(prefix + "§cDiese Welt existiert nicht.");
							return true;
						}
					} else {
						sender.sendMessage(needToBePlayer);
						return true;
					}
				} else {
					Message.noPerms(sender);
					return true;
				}
			} else if (args[0].equalsIgnoreCase("delete")) {
				if (sender.hasPermission("FC.World.delete")) {
					if (args.length > 1 && Bukkit.getWorld(args[1]) != null) {

						org.bukkit.World w = Bukkit.getWorld(args[1]);

						FileBuilder fb = new FileBuilder("WeltManager", "config");

						// Players are moved out before unloading so the world is empty when
						// unloadWorld runs; the target comes from the config key written in
						// WeltManager.
						for (Player p : w.getPlayers()) {
							p.teleport(Bukkit.getWorld(fb.getString("teleport.onWorldClear.world")).getSpawnLocation());
							p.sendMessage(prefix
									+ "§cDu wurdest aus dieser Welt teleportiert, da sie gelöscht wird.");
						}

						// The world is unloaded with saving before its folder is deleted, so no
						// loaded world still points at the removed files. A world that stays loaded
						// keeps its folder.
						if (!Bukkit.unloadWorld(w, true)) {
							sender.sendMessage(prefix + "§cDie Welt §4" + args[1] + " §ckann nicht entladen werden.");
							return true;
						}

						// The folder path is taken from the world object fetched before the
						// unload.
						BukkitUtil.deleteFolder(w.getWorldFolder());
						sender.sendMessage(prefix + "Du hast die Welt §c" + args[1] + " §cgelöscht§7.");
						return true;
					} else {
						sender.sendMessage(prefix + "§cDiese Welt existiert nicht.");
						return true;
					}
				} else {
					Message.noPerms(sender);
					return true;
				}
			} else if (args[0].equalsIgnoreCase("create")) {
				if (sender.hasPermission("FC.World.create")) {
					// A player with at least a name always gets the menu, so "/world create test
					// flat nether" from a player opens the menu, while the same command from the
					// console generates the world directly.
					if ((args.length > 1 && (sender instanceof Player))) {
						sender.sendMessage(prefix + "§aÖffne Welt-Erstellungsmenü");
						((Player) sender).openInventory(CreateWorld.createInventory(args[1]));
						return true;
					} else if (args.length > 3) {
						String name = args[1];

						// Matching ignores case, so "FLAT" gives WorldType.FLAT; any other word
						// aborts before the environment is parsed.
						if (args[2].equalsIgnoreCase("normal")) {
							type = WorldType.NORMAL;
						} else if (args[2].equalsIgnoreCase("large_biomes")) {
							type = WorldType.LARGE_BIOMES;
						} else if (args[2].equalsIgnoreCase("flat")) {
							type = WorldType.FLAT;
						} else {
							sender.sendMessage(
									prefix + "§4Fehler: §cUnbekannter Welttyp, Generation abgebrochen.");
							return true;
						}
						
						// "overworld" maps to Environment.NORMAL; an unknown word aborts before
						// anything is generated.
						if (args[3].equalsIgnoreCase("end")) {
							env = Environment.THE_END;
						} else if (args[3].equalsIgnoreCase("overworld")) {
							env = Environment.NORMAL;
						} else if (args[3].equalsIgnoreCase("nether")) {
							env = Environment.NETHER;
						} else {
							sender.sendMessage(
									prefix + "§4Fehler: §cUnbekannte Weltart, Generation abgebrochen.");
							return true;
						}
						
						
						
						sender.sendMessage(prefix + "Die Generation der Welt §c" + name + " §7wird §agestartet§7.");
						// createWorld returns the loaded world, so the success message follows the
						// finished generation.
						Bukkit.createWorld(WorldCreator.name(name).environment(env).type(type));
						sender.sendMessage(prefix + "Die Welt §c" + name + " §7wurde erfolgreich generiert.");
						return true;
						
					} else {
						sender.sendMessage(prefix
								+ "Syntax: /world create <Name> (Nutze Konfigurationsmenü -> keine Konsole)");
						sender.sendMessage(prefix + "Syntax: /world create <Name> <Welttyp> <Weltart>");
						return true;
					}
				} else {
					Message.noPerms(sender);
					return true;
				}
			}
		}
		// Reached with no arguments or when the first argument matches none of the four
		// subcommands.
		sender.sendMessage(prefix + "§a§lWelt-Management §7by Beispielautor");
		sender.sendMessage(prefix + " /world list » §cListe aller Welten");
		sender.sendMessage(prefix + " /world tp <Weltname> » §cTeleportiere in eine Welt");
		sender.sendMessage(prefix + " /world create <Weltname> » §cErstelle eine Welt");
		sender.sendMessage(prefix + " /world delete <Weltname> » §cLösche eine Welt");
		return true;
	}

}
