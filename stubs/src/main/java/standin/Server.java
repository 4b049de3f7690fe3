// Stand-in for a Bukkit 1.8 server, which no registry here serves: it loads the plug-ins in plugins/,
// keeps worlds, players and their open inventories, and runs the lines typed on its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldType;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	/** Worlds and players by their lower-case names; the first world is the default one. */
	public static final Map<String, Land> worlds = new LinkedHashMap<>();
	public static final Map<String, Human> players = new LinkedHashMap<>();
	public static final Map<PluginCommand, CommandExecutor> executors = new HashMap<>();
	public static final Map<Plugin, PluginDescriptionFile> descriptions = new HashMap<>();
	static final Map<String, PluginCommand> commands = new HashMap<>();
	static final Map<PluginCommand, Plugin> owners = new HashMap<>();
	static final List<Plugin> enabled = new ArrayList<>();
	/** Each handler is its plug-in, its listener and its @EventHandler method. */
	static final List<Object[]> handlers = new ArrayList<>();

	public static final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) { System.out.println(message); }

		public boolean hasPermission(String name) { return true; }
	};

	public static final PluginManager manager = new PluginManager() {
		public void registerEvents(Listener listener, Plugin plugin) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class)) {
					handlers.add(new Object[] {plugin, listener, method});
				}
			}
		}

		public void disablePlugin(Plugin plugin) {
			if (enabled.remove(plugin)) {
				((JavaPlugin) plugin).onDisable();
			}
		}
	};

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		start();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.trim().isEmpty()) {
					handle(line);
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		stop();
	}

	/** Starts empty, with the default world "world". */
	public static void start() {
		for (Map<?, ?> map : Arrays.asList(worlds, players, executors, descriptions, commands, owners)) {
			map.clear();
		}
		enabled.clear();
		handlers.clear();
		createWorld("world", World.Environment.NORMAL, WorldType.NORMAL);
	}

	public static void stop() {
		for (Plugin plugin : new ArrayList<>(enabled)) {
			manager.disablePlugin(plugin);
		}
	}

	/** Loads the plug-in in a jar or class folder by its plugin.yml and enables it. */
	public static void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		List<String> authors = new ArrayList<>();
		if (yml.get("author") != null) {
			authors.add(yml.get("author").toString());
		}
		if (yml.get("authors") instanceof List) {
			for (Object author : (List<?>) yml.get("authors")) {
				authors.add(author.toString());
			}
		}
		descriptions.put(plugin, new PluginDescriptionFile(String.valueOf(yml.get("version")), authors));
		if (yml.get("commands") instanceof Map) {
			for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) {
				PluginCommand command = new PluginCommand();
				commands.put(name.toString().toLowerCase(), command);
				owners.put(command, plugin);
			}
		}
		enabled.add(plugin);
		plugin.onEnable();
	}

	public static PluginCommand command(Plugin plugin, String name) {
		PluginCommand command = commands.get(name.toLowerCase());
		return command != null && owners.get(command) == plugin ? command : null;
	}

	/** Runs one console line. */
	public static void handle(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join") && words.length > 1) {
			Set<String> permissions = new HashSet<>();
			for (String permission : Arrays.copyOfRange(words, 2, words.length)) {
				permissions.add(permission.toLowerCase());
			}
			players.put(words[1].toLowerCase(), new Human(words[1], permissions));
			System.out.println(words[1] + " joined the game");
		} else if ((words[0].equals("as") || words[0].equals("click")) && words.length > 2) {
			Human player = players.get(words[1].toLowerCase());
			if (player == null) {
				System.out.println("No player " + words[1] + " is online.");
			} else if (words[0].equals("as")) {
				run(player, Arrays.copyOfRange(words, 2, words.length));
			} else {
				click(player, Integer.parseInt(words[2]));
			}
		} else {
			run(console, words);
		}
	}

	static void run(CommandSender sender, String[] words) {
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null || !enabled.contains(owners.get(command))) {
			sender.sendMessage("Unknown command \"" + label + "\".");
			return;
		}
		executors.get(command).onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * Clicks a slot of the open view: the menu's slots come first, then the player's own inventory.
	 * A click in the menu that no listener cancels takes the item out of the slot.
	 */
	static void click(Human player, int rawSlot) throws Exception {
		Menu menu = player.open;
		if (menu == null) {
			System.out.println(player.name + " has no inventory open.");
			return;
		}
		int size = menu.items.length;
		Click click = new Click(menu, rawSlot, player);
		for (Object[] handler : new ArrayList<>(handlers)) {
			Method method = (Method) handler[2];
			if (enabled.contains(handler[0]) && method.getParameterTypes()[0].isInstance(click)) {
				method.invoke(handler[1], click);
			}
		}
		if (!click.cancelled() && rawSlot < size) {
			// An uncancelled click clears the slot here, whereas in Bukkit the item goes to the
			// cursor or another inventory rather than vanishing.
			menu.setItem(rawSlot, null);
		}
		if (player.open == menu) {
			player.show();
		}
	}

	/** Loads the world of that name, or makes its folder with a new seed. */
	public static Land createWorld(String name, World.Environment environment, WorldType type) {
		Land world = worlds.get(name.toLowerCase());
		if (world == null) {
			world = new Land(name, environment, type);
			worlds.put(name.toLowerCase(), world);
		}
		return world;
	}

	/** The default world and a world with players in it stay loaded. */
	public static boolean unloadWorld(World world) {
		if (world == worlds.values().iterator().next() || !world.getPlayers().isEmpty()) {
			return false;
		}
		return worlds.values().remove(world);
	}

	public static class Land implements World {

		final String name;
		final File folder;
		final Properties level = new Properties();
		/**
		 * The spawn is fixed at 0, 64, 0 with zero yaw and pitch, whereas Bukkit takes it from the
		 * world's saved data.
		 */
		final Spot spawn = new Spot(this, 0, 64, 0);

		Land(String name, Environment environment, WorldType type) {
			this.name = name;
			folder = new File(name);
			File file = new File(folder, "level.properties");
			try {
				if (file.exists()) {
					try (InputStream in = new FileInputStream(file)) {
						level.load(in);
					}
				} else {
					// The settings go to level.properties, whereas a Bukkit server keeps them in
					// the world's level.dat.
					level.setProperty("type", type.name());
					level.setProperty("environment", environment.name());
					level.setProperty("seed", Long.toString(new Random().nextLong()));
					folder.mkdirs();
					try (OutputStream out = new FileOutputStream(file)) {
						level.store(out, name);
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		public String getName() { return name; }

		public List<Player> getPlayers() {
			List<Player> list = new ArrayList<>();
			for (Human player : players.values()) {
				if (player.getWorld() == this) {
					list.add(player);
				}
			}
			return list;
		}

		public Location getSpawnLocation() { return spawn; }

		public File getWorldFolder() { return folder; }

		/** The chunks of the spawn and of the players in the world. */
		public Chunk[] getLoadedChunks() {
			Set<String> chunks = new HashSet<>();
			chunks.add((spawn.getBlockX() >> 4) + "," + (spawn.getBlockZ() >> 4));
			for (Player player : getPlayers()) {
				chunks.add((player.getLocation().getBlockX() >> 4) + "," + (player.getLocation().getBlockZ() >> 4));
			}
			// The array holds one null entry per distinct chunk, where Bukkit returns Chunk
			// objects; a spawn at x 0 and one player at x 20 give chunks 0,0 and 1,0, so the
			// length is 2.
			return new Chunk[chunks.size()];
		}

		public long getSeed() { return Long.parseLong(level.getProperty("seed")); }

		/**
		 * PvP is always on here, unlike Bukkit, which reports the world's setting.
		 */
		public boolean getPVP() { return true; }

		public WorldType getWorldType() { return WorldType.valueOf(level.getProperty("type")); }

		public Environment getEnvironment() { return Environment.valueOf(level.getProperty("environment")); }

		/**
		 * Difficulty is fixed at EASY here, whereas Bukkit reports the world's own difficulty.
		 */
		public Difficulty getDifficulty() { return Difficulty.EASY; }
	}

	/** A location in a world. */
	static class Spot extends Location {

		final Land world;

		Spot(Land world, double x, double y, double z) {
			super(x, y, z, 0, 0);
			this.world = world;
		}
	}

	public static class Human implements Player {

		final String name;
		final Set<String> permissions;
		Spot location = worlds.values().iterator().next().spawn;
		Menu open;

		Human(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		public String getName() { return name; }

		public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

		/** "*" holds every permission; names match in any case. */
		public boolean hasPermission(String permission) {
			// Bukkit gives "*" no such meaning by default; only this stub grants everything for
			// it.
			return permissions.contains("*") || permissions.contains(permission.toLowerCase());
		}

		public InventoryView openInventory(Inventory inventory) {
			open = (Menu) inventory;
			show();
			return new InventoryView() {};
		}

		public void closeInventory() {
			if (open != null) {
				open = null;
				System.out.println("[" + name + "] closes the inventory");
			}
		}

		/**
		 * Always succeeds here, while Bukkit's teleport can refuse and return false.
		 */
		public boolean teleport(Location location) {
			this.location = (Spot) location;
			return true;
		}

		public Location getLocation() { return location; }

		public World getWorld() { return location.world; }

		public void playSound(Location location, Sound sound, float volume, float pitch) {
			System.out.println("[" + name + "] sound " + sound);
		}

		void show() {
			System.out.println("[" + name + "] inventory " + open.title);
			for (int slot = 0; slot < open.items.length; slot++) {
				if (open.items[slot] != null) {
					System.out.println("[" + name + "]   " + slot + ": " + open.items[slot]);
				}
			}
		}
	}

	public static class Menu implements Inventory {

		final String title;
		final ItemStack[] items;

		public Menu(int size, String title) {
			this.title = title;
			items = new ItemStack[size];
		}

		public String getName() { return title; }

		public String getTitle() { return title; }

		public void setItem(int index, ItemStack item) { items[index] = item; }

		public ItemStack getItem(int index) { return items[index]; }
	}

	public static class Meta implements ItemMeta {

		String name;
		List<String> lore;

		public void setDisplayName(String name) { this.name = name; }

		public void setLore(List<String> lore) { this.lore = lore; }

		@Override
		public String toString() { return "\"" + name + "\"" + (lore != null ? " " + lore : ""); }
	}

	static class Click extends InventoryClickEvent {

		Click(Inventory inventory, int rawSlot, HumanEntity whoClicked) {
			super(inventory, rawSlot, whoClicked);
		}

		boolean cancelled() { return cancelled; }
	}
}
