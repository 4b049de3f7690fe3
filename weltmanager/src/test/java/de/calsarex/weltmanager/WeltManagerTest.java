/*
 * Tests the plug-in by feeding server command lines and comparing everything they print with exact
 * expected text, captured from System.out. Before each test the working folder, which must be
 * named server, is emptied, output is redirected and Server is started; afterwards Server is
 * stopped and the real console is restored. Most tests call enable first, then run console or
 * player lines. A test that needs its own configuration calls writeConfig before enable. Checks on
 * loaded worlds, player positions and world folders go through the Bukkit API.
 */
package de.calsarex.weltmanager;

import static de.calsarex.weltmanager.WeltManager.prefix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.calsarex.weltmanager.gui.CreateWorld;
import de.calsarex.weltmanager.util.BukkitUtil;
import standin.Server;

/**
 * Runs the plug-in in the stand-in server, loaded from its plugin.yml, with target/server as the
 * server folder.
 */
public class WeltManagerTest {

	/**
	 * The header line the executor sends to a console sender; each message is printed as its own
	 * line, so it ends in a newline.
	 */
	private static final String HEADER = prefix + "§a§lWelt-Management §7by Bergadler_Dev\n";
	/**
	 * What Bob receives when Message.noPerms refuses him: a sound line first, then the message,
	 * both tagged with his name.
	 */
	private static final String NO_PERMS = "[Bob] sound ANVIL_BREAK\n[Bob] " + prefix + "§cDazu hast du §4keine §cRechte!\n";

	/**
	 * Kept so stopServer can put the real console back after the redirect in startServer.
	 */
	private final PrintStream console = System.out;
	/**
	 * Collects all printed output; enable and run reset it first, so each returns only the text of
	 * its own step.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * A relative path that resolves inside the server folder, the same file that
	 * FileBuilder("WeltManager", "config") reads.
	 */
	private final File config = new File("plugins/WeltManager/config.yml");

	@Before
	public void startServer() throws Exception {
		// The empty path resolves to the working folder. The name check keeps the loop below from
		// deleting every file of any other folder the tests happen to run in.
		File folder = new File("").getAbsoluteFile();
		assertEquals("server", folder.getName());
		for (File file : folder.listFiles()) {
			BukkitUtil.deleteFolder(file);
		}
		// Autoflush keeps out current after each line, and UTF-8 matches the out.toString("UTF-8")
		// decoding, so § and umlauts compare exactly.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Output is redirected before start, so whatever the server prints while starting is
		// captured as well.
		Server.start();
	}

	@After
	public void stopServer() {
		Server.stop();
		System.setOut(console);
	}

	/** Loads the plug-in from its class folder, as from a jar, and returns what it printed. */
	private String enable() throws Exception {
		out.reset();
		// Relative to the server folder, so this is the compiled classes folder next to it.
		Server.load(new File("../classes"));
		return out.toString("UTF-8");
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			// Lines run in the given order and their output is concatenated, so the expected
			// strings in the tests follow that order.
			Server.handle(line);
		}
		return out.toString("UTF-8");
	}

	private void writeConfig(String text) throws Exception {
		// startServer deleted the plugins folder, so its parent has to be created before the file
		// can be written.
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void startShowsTheBannerAndWritesTheConfigOnlyWhenAbsent() throws Exception {
		String banner = enable();
		assertTrue(banner.contains(prefix + "§cDas Plugin wurde §aerfolgreich §cgeladen!\n"));
		assertTrue(banner.contains(prefix + "§cAutor: §7[Bergadler_Dev]\n" + prefix + "§cVersion: §71.0\n"));
		// The default destination world is world, which the delete test relies on when it moves
		// players out.
		assertEquals("teleport:\n  onWorldClear:\n    world: world\n", new String(Files.readAllBytes(config.toPath()), "UTF-8"));
		assertTrue(run("world").contains(prefix + " /world list » §cListe aller Welten\n"));

		// Restarting gives a fresh server, so the next enable meets a config that already exists.
		Server.stop();
		Server.start();
		String own = "# eigene Einstellung\nteleport: {onWorldClear: {world: world}}\n";
		writeConfig(own);
		enable();
		// Byte-for-byte equality, comment included, shows that an existing file is neither
		// rewritten nor reformatted.
		assertEquals(own, new String(Files.readAllBytes(config.toPath()), "UTF-8"));
	}

	@Test
	public void aConfiguredWorldThatIsNotLoadedDisablesThePlugin() throws Exception {
		writeConfig("teleport:\n  onWorldClear:\n    world: Nirgendwo\n");
		String shown = enable();
		assertTrue(shown.contains("§4§lFEHLER: \"teleport.onWorldClear.world\"\n\n§cGrund: §7Die angegebene Welt existiert nicht.\n"));
		assertTrue(shown.endsWith("§4Das Plugin wurde aufgrund des Fehlers beendet.\n§8§l§m-------------------------------------\n"));
		// After the plug-in disables itself, the world command is no longer known to the server.
		assertEquals("Unknown command \"world\".\n", run("world list"));
	}

	@Test
	public void helpListsTheFourCommands() throws Exception {
		enable();
		run("join Alex FC.World.List");
		String help = HEADER + prefix + " /world list » §cListe aller Welten\n" + prefix + " /world tp <Weltname> » §cTeleportiere in eine Welt\n"
				+ prefix + " /world create <Weltname> » §cErstelle eine Welt\n" + prefix + " /world delete <Weltname> » §cLösche eine Welt\n";
		// A player's copy of each line is tagged with his name, so replace puts the tag in front
		// of every prefix.
		assertEquals(help.replace(prefix, "[Alex] " + prefix), run("as Alex world"));
		assertEquals(help, run("world unbekannt"));
	}

	@Test
	public void withoutListPermissionEverySubcommandIsRefused() throws Exception {
		enable();
		Bukkit.createWorld(WorldCreator.name("Farm"));
		run("join Bob FC.World.tp FC.World.delete FC.World.create");
		String refused = "[Bob] " + HEADER + "[Bob] " + prefix + "§cDu hast keine Rechte, um die Hilfe zu sehen.\n";
		// tp and delete are refused although Bob holds their permissions, because onCommand checks
		// FC.World.List before it looks at any subcommand.
		assertEquals(refused + refused + refused, run("as Bob world", "as Bob world tp Farm", "as Bob world delete Farm"));
		assertNotNull(Bukkit.getWorld("Farm"));
		assertSame(Bukkit.getWorld("world"), Bukkit.getPlayer("Bob").getWorld());
	}

	@Test
	public void listShowsEveryLoadedWorld() throws Exception {
		enable();
		Bukkit.createWorld(WorldCreator.name("Farm"));
		// Worlds are listed in the order Bukkit.getWorlds returns them; here the default world
		// comes before Farm, which was created later.
		assertEquals(HEADER + prefix + " §cEine Liste aller Welten\n §7» world\n §7» Farm\n", run("world list"));
	}

	@Test
	public void tpMovesThePlayerToTheWorldsSpawn() throws Exception {
		enable();
		World farm = Bukkit.createWorld(WorldCreator.name("Farm"));
		run("join Alex FC.World.List FC.World.tp");
		assertEquals("[Alex] " + prefix + "Du hast dich zur Welt §cFarm §7teleportiert.\n", run("as Alex world tp Farm"));
		assertSame(farm, Bukkit.getPlayer("Alex").getWorld());
		assertSame(farm.getSpawnLocation(), Bukkit.getPlayer("Alex").getLocation());
	}

	@Test
	public void infoDescribesThePlayersWorld() throws Exception {
		enable();
		run("join Bob", "join Alex FC.World.List FC.World.Info");
		String info = run("as Alex world info");
		for (String line : new String[] {"§c§lWeltinformationen: §7world", "§cIn Welt befindliche Spieler: §7Alex, Bob",
				"§cSeed: §7" + Bukkit.getWorld("world").getSeed(), "§cSpawnlocation: §70 64 0 Pitch: 0.0 Yaw: 0.0",
				"§cPvP: §7true", "§cWelttyp: §7NORMAL", "§cWeltart: §7NORMAL", "§cSchwierigkeitsgrad: §7EASY"}) {
			assertTrue(line, info.contains("[Alex] " + prefix + line + "\n"));
		}
	}

	@Test
	public void aSubcommandsOwnPermissionIsNeeded() throws Exception {
		enable();
		Bukkit.createWorld(WorldCreator.name("Farm"));
		run("join Bob FC.World.List");
		assertEquals(NO_PERMS + NO_PERMS + NO_PERMS + NO_PERMS,
				run("as Bob world tp Farm", "as Bob world info", "as Bob world delete Farm", "as Bob world create Neu normal overworld"));
		assertSame(Bukkit.getWorld("world"), Bukkit.getPlayer("Bob").getWorld());
		assertNotNull(Bukkit.getWorld("Farm"));
		assertNull(Bukkit.getWorld("Neu"));
	}

	@Test
	public void playerOnlySubcommandsRefuseTheConsole() throws Exception {
		enable();
		assertEquals(WeltManager.needToBePlayer + "\n" + WeltManager.needToBePlayer + "\n", run("world tp world", "world info"));
	}

	@Test
	public void deleteSendsPlayersToTheConfiguredWorldAndRemovesTheWorld() throws Exception {
		enable();
		World farm = Bukkit.createWorld(WorldCreator.name("Farm"));
		// Alex is first sent into Farm, so the delete has to move him out before it can unload the
		// world.
		run("join Alex FC.World.List FC.World.tp", "as Alex world tp Farm");
		assertEquals("[Alex] " + prefix + "§cDu wurdest aus dieser Welt teleportiert, da sie gelöscht wird.\n" + prefix
				+ "Du hast die Welt §cFarm §cgelöscht§7.\n", run("world delete Farm"));
		assertSame(Bukkit.getWorld("world"), Bukkit.getPlayer("Alex").getWorld());
		assertNull(Bukkit.getWorld("Farm"));
		assertFalse(farm.getWorldFolder().exists());
		// The default world cannot be unloaded, so the command stops before deleteFolder and the
		// folder survives, as the next check shows.
		assertTrue(run("world delete world").endsWith(prefix + "§cDie Welt §4world §ckann nicht entladen werden.\n"));
		assertTrue(Bukkit.getWorld("world").getWorldFolder().exists());
	}

	@Test
	public void anUnknownWorldDoesNotExist() throws Exception {
		enable();
		run("join Alex *");
		String none = "[Alex] " + prefix + "§cDiese Welt existiert nicht.\n";
		// A tp without a name gives the same answer as an unknown name, because args.length > 1
		// and the world lookup are tested in one condition.
		assertEquals(none + none + none, run("as Alex world tp Nirgendwo", "as Alex world tp", "as Alex world delete Nirgendwo"));
		assertSame(Bukkit.getWorld("world"), Bukkit.getPlayer("Alex").getWorld());
	}

	@Test
	public void consoleCreatesAWorldOfThatTypeAndKind() throws Exception {
		enable();
		assertEquals(prefix + "Die Generation der Welt §cInsel §7wird §agestartet§7.\n" + prefix + "Die Welt §cInsel §7wurde erfolgreich generiert.\n",
				run("world create Insel FLAT Nether"));
		World insel = Bukkit.getWorld("Insel");
		assertEquals(WorldType.FLAT, insel.getWorldType());
		assertEquals(World.Environment.NETHER, insel.getEnvironment());
		assertTrue(run("world list").endsWith(" §7» Insel\n"));
		// The new world's folder is created directly in the server folder, under the world's name.
		assertTrue(new File("Insel").isDirectory());
	}

	@Test
	public void createRefusesAnUnknownTypeOrKindAndTooFewArguments() throws Exception {
		enable();
		// An unknown type is rejected before the environment is read, and an unknown environment
		// before createWorld, so neither leaves a world or a folder behind.
		assertEquals(prefix + "§4Fehler: §cUnbekannter Welttyp, Generation abgebrochen.\n", run("world create Insel hoch nether"));
		assertEquals(prefix + "§4Fehler: §cUnbekannte Weltart, Generation abgebrochen.\n", run("world create Insel flat himmel"));
		// With only three arguments the console never reaches the parsing branch and gets both
		// syntax lines.
		assertEquals(prefix + "Syntax: /world create <Name> (Nutze Konfigurationsmenü -> keine Konsole)\n" + prefix
				+ "Syntax: /world create <Name> <Welttyp> <Weltart>\n", run("world create Insel flat"));
		assertNull(Bukkit.getWorld("Insel"));
		assertFalse(new File("Insel").exists());
	}

	@Test
	public void createOpensTheMenuForAPlayer() throws Exception {
		enable();
		run("join Alex *");
		assertEquals("[Alex] " + prefix + "§aÖffne Welt-Erstellungsmenü\n[Alex] inventory §aWelt erstellen §8» Farm\n"
				+ "[Alex]   3: NAME_TAG:0 \"§cWeltname:\" [§7Farm]\n[Alex]   4: BARRIER:0 \"§4Nix ausgewählt.\"\n[Alex]   5: BARRIER:0 \"§4Nix ausgewählt.\"\n"
				+ "[Alex]   19: SAPLING:0 \"§aWelttyp: §7Große Biome\"\n[Alex]   20: STEP:3 \"§aWelttyp: §7Flach\"\n[Alex]   21: GRASS:0 \"§aWelttyp: §7Normal\"\n"
				+ "[Alex]   23: STONE:0 \"§aWeltart: §7Normal\"\n[Alex]   24: NETHERRACK:0 \"§aWeltart: §7Nether\"\n[Alex]   25: ENDER_STONE:0 \"§aWeltart: §7End\"\n"
				+ "[Alex]   39: WOOL:5 \"§a§lBestätigen\"\n[Alex]   41: WOOL:14 \"§c§lAbbrechen\"\n", run("as Alex world create Farm"));
		assertNull(Bukkit.getWorld("Farm"));
	}

	@Test
	public void menuClicksChooseConfirmAndAbortAndKeepEveryItem() throws Exception {
		enable();
		// Bob chooses and confirms first, then Alex chooses type 20 and environment 24 and also
		// clicks 55 and 59.
		run("join Alex *", "join Bob *", "as Bob world create Wald", "as Alex world create Farm", "click Bob 21", "click Bob 23", "click Bob 39",
				"click Alex 20", "click Alex 24", "click Alex 55", "click Alex 59");
		assertEquals(WorldType.NORMAL, Bukkit.getWorld("Wald").getWorldType());
		// The menu returned here shows Alex's choice in slots 4 and 5, while the picked item still
		// sits in slot 20.
		Inventory menu = CreateWorld.getInv();
		assertEquals(Material.STEP, menu.getItem(4).getType());
		assertEquals(Material.NETHERRACK, menu.getItem(5).getType());
		assertEquals(Material.STEP, menu.getItem(20).getType());
		assertEquals("[Alex] closes the inventory\n[Alex] " + prefix + "Die Generation der Welt §cFarm §7wird §agestartet§7.\n[Alex] " + prefix
				+ "Die Welt §cFarm §7wurde erfolgreich generiert.\n", run("click Alex 39"));
		// After the confirm click the confirm item is still in slot 39, so clicks do not take
		// items out of the menu.
		assertEquals(Material.WOOL, menu.getItem(39).getType());
		World farm = Bukkit.getWorld("Farm");
		assertEquals(WorldType.FLAT, farm.getWorldType());
		assertEquals(World.Environment.NETHER, farm.getEnvironment());

		run("as Alex world create Neu", "click Alex 3");
		assertEquals(Material.NAME_TAG, CreateWorld.getInv().getItem(3).getType());
		// Clicking the name tag changes nothing; abort closes the menu and no world named Neu is
		// created.
		assertEquals("[Alex] closes the inventory\n[Alex] " + prefix + "§cWelterstellung abgebrochen.\n", run("click Alex 41"));
		assertNull(Bukkit.getWorld("Neu"));
	}

	@Test
	public void confirmNeedsATypeAndAKindChosenInThisMenu() throws Exception {
		enable();
		String invalid = "[Alex] closes the inventory\n[Alex] " + prefix + "§4Fehler: §cUngültige Werteeingabe.\n";
		// Only a type is chosen, so the confirm below is refused as invalid.
		run("join Alex *", "as Alex world create Halb", "click Alex 19");
		assertEquals(invalid, run("click Alex 39"));
		// Eins is completed first; the fresh menu for Zwei must not inherit Eins's type and
		// environment, so its confirm is refused too.
		run("as Alex world create Eins", "click Alex 21", "click Alex 23", "click Alex 39", "as Alex world create Zwei");
		assertNotNull(Bukkit.getWorld("Eins"));
		assertEquals(invalid, run("click Alex 39"));
		assertNull(Bukkit.getWorld("Halb"));
		assertNull(Bukkit.getWorld("Zwei"));
	}

	@Test
	public void checkOtherGivesTheNamedPlayerOrTheSenderAndRoundRounds() throws Exception {
		enable();
		run("join Alex FC.Other", "join Bob");
		Player alex = Bukkit.getPlayer("Alex");
		// With index 1 the name is read from args[1]; Alex holds FC.Other, so Bob is returned.
		// Without args[1], the sender is returned.
		assertSame(Bukkit.getPlayer("Bob"), BukkitUtil.checkOther(new String[] {"heal", "Bob"}, "FC.Other", alex, prefix, 1));
		assertSame(alex, BukkitUtil.checkOther(new String[] {"heal"}, "FC.Other", alex, prefix, 1));
		// 3.14159 rounded to 2 places gives 3.14, compared with zero tolerance.
		assertEquals(3.14, BukkitUtil.round(3.14159, 2), 0);
	}

	@Test
	public void checkOtherRefusesAnUnknownNameAMissingPermissionAndTheConsole() throws Exception {
		enable();
		run("join Alex FC.Other", "join Bob");
		out.reset();
		// Each refusal returns null after one message: an unknown name for Alex, no permission for
		// Bob, and a player-only notice for the console.
		assertNull(BukkitUtil.checkOther(new String[] {"heal", "Niemand"}, "FC.Other", Bukkit.getPlayer("Alex"), prefix, 1));
		assertNull(BukkitUtil.checkOther(new String[] {"heal", "Alex"}, "FC.Other", Bukkit.getPlayer("Bob"), prefix, 1));
		assertNull(BukkitUtil.checkOther(new String[] {"heal"}, "FC.Other", Bukkit.getConsoleSender(), prefix, 1));
		assertEquals("[Alex] " + prefix + "Dieser Spieler existiert nicht.\n" + NO_PERMS + prefix + "Dieser Befehl kann nur von Spielern ausgeführt werden.\n",
				out.toString("UTF-8"));
	}
}
