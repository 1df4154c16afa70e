package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.sacredlabyrinth.phaed.simpleclans.SimpleClans;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

import com.massivecraft.factions.entity.FactionColl;
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

/**
 * The stand-in server: it loads a plug-in jar as a CraftBukkit server does (plugin.yml, main class,
 * commands, onEnable), is its own plug-in manager and scheduler, ticks 20 times a second and takes
 * console lines. Each version's CraftServer extends it.
 */
public abstract class StandInServer implements Server, PluginManager, BukkitScheduler {
	/** Every line the server printed, colour codes kept. */
	public final List<String> lines = new ArrayList<String>();
	/** Where the lines are also printed, without colour codes, if anywhere. */
	private PrintStream echo;
	final StandInWorld world = new StandInWorld(this);
	private final File root;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastTaskId;
	private boolean running = true;
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			out("console: " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	protected StandInServer(File root) {
		this.root = root;
		Bukkit.setServer(this);
		FactionColl.reset();
	}

	protected abstract StandInPlayer createPlayer(String name);

	/**
	 * java -jar koth-stubs-1.0-server.jar [--v1_10_R1] [--simpleclans] PLUGIN.jar
	 */
	public static void main(String[] args) throws Exception {
		List<String> options = new ArrayList<String>(Arrays.asList(args));
		boolean v1_10 = options.remove("--v1_10_R1");
		boolean simpleClans = options.remove("--simpleclans");
		if (options.size() != 1) {
			System.err.println("usage: java -jar koth-stubs-1.0-server.jar [--v1_10_R1] [--simpleclans] PLUGIN.jar");
			System.exit(2);
		}
		StandInServer server = v1_10 ? new org.bukkit.craftbukkit.v1_10_R1.CraftServer(new File("."))
				: new org.bukkit.craftbukkit.v1_8_R3.CraftServer(new File("."));
		server.echo = new PrintStream(System.out, true, "UTF-8");
		server.start(simpleClans, new File(options.get(0)));
		server.run();
	}

	/**
	 * Enables the SimpleClans stand-in when asked, then loads and enables the plug-in.
	 */
	public Plugin start(boolean simpleClans, File plugin) throws Exception {
		log("Starting the stand-in server for " + getClass().getPackage().getName());
		if (simpleClans) {
			enable(new SimpleClans(), "SimpleClans");
		}
		PluginClassLoader loader = new PluginClassLoader(plugin.toURI().toURL(), getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin main = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		Object declared = description.get("commands");
		if (declared instanceof Map) {
			for (Object command : ((Map<?, ?>) declared).keySet()) {
				commands.put(command.toString().toLowerCase(), new PluginCommand(main));
			}
		}
		enable(main, name);
		return main;
	}

	private void enable(JavaPlugin plugin, final String name) {
		plugins.put(name, plugin);
		log("Enabling " + name);
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out("[" + record.getLevel() + "] [" + name + "] " + record.getMessage() + trace(record.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		plugin.init(this, new File(root, "plugins/" + name), logger);
	}

	/**
	 * Runs the server in real time: a tick each 50 ms, and the console lines read from standard input
	 * between ticks, until "stop" or the end of the input.
	 */
	public void run() throws InterruptedException {
		final BlockingQueue<String> input = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					input.add(line);
				}
			} catch (IOException e) {
			}
			input.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long next = System.currentTimeMillis();
		while (running) {
			tick();
			for (String line = input.poll(); line != null && running; line = input.poll()) {
				console(line);
			}
			next += 50;
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
		log("Stopping the server");
	}

	/**
	 * Runs the tasks that are due at the next tick.
	 */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.nextRun <= currentTick) {
				if (task.period > 0) {
					task.nextRun += task.period;
				} else {
					tasks.remove(task);
				}
				try {
					task.runnable.run();
				} catch (Throwable e) {
					out("[SEVERE] Task #" + task.id + " generated an exception" + trace(e));
				}
			}
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick();
		}
	}

	/**
	 * One console line: a word of the stand-in server's own, or else a command run as the console.
	 */
	public void console(String line) {
		String[] words = line.trim().split(" +");
		try {
			switch (words[0]) {
			case "join":
				StandInPlayer player = createPlayer(words[1]);
				players.put(words[1], player);
				out("[server] " + words[1] + " joined the game");
				callEvent(new PlayerJoinEvent(player));
				break;
			case "quit":
				players.remove(words[1]);
				out("[server] " + words[1] + " left the game");
				break;
			case "tp":
				((StandInPlayer) players.get(words[1])).teleport(new Location(world, Double.parseDouble(words[2]),
						Double.parseDouble(words[3]), Double.parseDouble(words[4])));
				break;
			case "setblock":
				world.setBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]),
						Material.valueOf(words[4].toUpperCase()));
				break;
			case "region":
				WGBukkit.getRegionManager(world).addRegion(new ProtectedCuboidRegion(words[1], vector(words, 2), vector(words, 5)));
				break;
			case "team":
				if (plugins.containsKey("SimpleClans")) {
					((SimpleClans) plugins.get("SimpleClans")).getClanManager().join(words[1], words[2]);
				} else {
					FactionColl.get().join(words[1], words[2]);
				}
				break;
			case "as":
				dispatchCommand(players.get(words[1]), line.trim().split(" +", 3)[2]);
				break;
			case "stop":
				running = false;
				break;
			case "":
				break;
			default:
				dispatchCommand(console, line.trim());
			}
		} catch (RuntimeException e) {
			out("[server] cannot run '" + line + "': " + e);
		}
	}

	private static BlockVector vector(String[] words, int from) {
		return new BlockVector(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	void out(String line) {
		lines.add(line);
		if (echo != null) {
			echo.println(ChatColor.stripColor(line));
		}
	}

	private void log(String message) {
		out("[INFO] " + message);
	}

	private static String trace(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		return "\n" + trace.toString().trim();
	}

	private void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						out("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + trace(e));
					}
				}
			}
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	/**
	 * Matches only a whole name, ignoring case; Bukkit's getPlayer(String) also falls back to an
	 * online player whose name starts with the given text.
	 */
	@Override
	public Player getPlayer(String name) {
		for (Player player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Sends to every player with no permission check, whereas CraftBukkit sends only to senders
	 * holding the users' broadcast permission.
	 */
	@Override
	public int broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableCollection(new ArrayList<Player>(players.values()));
	}

	/**
	 * Compares case-sensitively, so "World" gives null here, while CraftBukkit looks worlds up by
	 * their lower-cased name.
	 */
	@Override
	public World getWorld(String name) {
		return "world".equals(name) ? world : null;
	}

	/**
	 * There is no player data to save on this server.
	 */
	@Override
	public void savePlayers() {
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/**
	 * A command that no plug-in registered is printed as run by the server.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			out("[server] " + commandLine);
			return false;
		}
		try {
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			out("[SEVERE] Unhandled exception executing '" + commandLine + "'" + trace(e));
			sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
			return false;
		}
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Ignores the plugin argument, so a disabled plug-in's listener is accepted, where Bukkit's
	 * plug-in manager throws IllegalPluginAccessException.
	 */
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * A period of 0 runs the task only once here, while CraftBukkit turns a period of 0 into 1 and
	 * repeats the task every tick.
	 */
	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0).getTaskId();
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	/**
	 * A delay of 0 runs at the next tick.
	 */
	private Task schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(++lastTaskId, runnable, currentTick + Math.max(delay, 1), period);
		tasks.add(task);
		return task;
	}

	private static class Task implements BukkitTask {
		final int id;
		final Runnable runnable;
		long nextRun;
		final long period;

		Task(int id, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}

		public int getTaskId() {
			return id;
		}
	}

	/**
	 * Looks in the plug-in's own jar before the server's class path, so each server has the plug-in's
	 * own classes and their static state.
	 */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url, ClassLoader parent) {
			super(new URL[] { url }, parent);
		}

		@Override
		protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) {
				return loaded;
			}
			try {
				return findClass(name);
			} catch (ClassNotFoundException e) {
				return super.loadClass(name, resolve);
			}
		}

		@Override
		public URL getResource(String name) {
			URL url = findResource(name);
			return url != null ? url : super.getResource(name);
		}
	}
}
