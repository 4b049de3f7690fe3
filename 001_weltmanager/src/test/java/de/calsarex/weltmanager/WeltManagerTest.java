package de.calsarex.weltmanager;

import static de.calsarex.weltmanager.WeltManager.prefix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.calsarex.weltmanager.util.BukkitUtil;
import standin.Server;

/**
 * Runs the plug-in in the stand-in server, loaded from its plugin.yml, with target/server as the
 * server folder.
 */
public class WeltManagerTest {

	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final File config = new File("plugins/WeltManager/config.yml");

	@Before
	public void startServer() throws Exception {
		File folder = new File("").getAbsoluteFile();
		assertEquals("server", folder.getName());
		for (File file : folder.listFiles()) {
			BukkitUtil.deleteFolder(file);
		}
		System.setOut(new PrintStream(out, true, "UTF-8"));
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
		Server.load(new File("../classes"));
		return out.toString("UTF-8");
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			Server.handle(line);
		}
		return out.toString("UTF-8");
	}

	private void writeConfig(String text) throws Exception {
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void startShowsTheBannerAndWritesTheConfigOnlyWhenAbsent() throws Exception {
		String banner = enable();
		assertTrue(banner.contains(prefix + "§cDas Plugin wurde §aerfolgreich §cgeladen!\n"));
		assertTrue(banner.contains(prefix + "§cAutor: §7[Bergadler_Dev]\n" + prefix + "§cVersion: §71.0\n"));
		assertEquals("teleport:\n  onWorldClear:\n    world: world\n", new String(Files.readAllBytes(config.toPath()), "UTF-8"));
		assertTrue(run("world").contains(prefix + " /world list » §cListe aller Welten\n"));

		Server.stop();
		Server.start();
		String own = "# eigene Einstellung\nteleport: {onWorldClear: {world: world}}\n";
		writeConfig(own);
		enable();
		assertEquals(own, new String(Files.readAllBytes(config.toPath()), "UTF-8"));
	}

	@Test
	public void aConfiguredWorldThatIsNotLoadedDisablesThePlugin() throws Exception {
		writeConfig("teleport:\n  onWorldClear:\n    world: Nirgendwo\n");
		String shown = enable();
		assertTrue(shown.contains("§4§lFEHLER: \"teleport.onWorldClear.world\"\n\n§cGrund: §7Die angegebene Welt existiert nicht.\n"));
		assertTrue(shown.endsWith("§4Das Plugin wurde aufgrund des Fehlers beendet.\n§8§l§m-------------------------------------\n"));
		assertEquals("Unknown command \"world\".\n", run("world list"));
	}
}
