// Stand-in for the Minecraft server (Bukkit API) and its start: loads the plug-ins in plugins/ and reads console lines.
// As on a real server, chat events are fired off the main thread, and tasks scheduled for it run there after each line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, ServicesManager, BukkitScheduler {
	final ConsoleCommandSender console = new ConsoleCommandSender();
	final Thread mainThread = Thread.currentThread();
	private final Economy economy = Boolean.getBoolean("no.economy") ? null : new Economy();
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.server = server;
		server.plugins.put("Vault", new JavaPlugin());
		File[] jars = new File(System.getProperty("user.dir"), "plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			String[] words = line.split(" ", 3);
			if (words[0].equals("chat") && words.length == 3) {
				server.getPlayer(words[1]).chat(words[2]);
			} else if (words[0].equals("op") && words.length == 2) {
				server.getPlayer(words[1]).op = true;
			} else if (words[0].equals("eco") && words.length == 3) {
				server.economy.setBalance(words[1], Double.parseDouble(words[2]));
			} else {
				server.dispatch(server.console, line);
			}
			for (Runnable task = server.tasks.poll(); task != null; task = server.tasks.poll()) {
				task.run();
			}
		}
		for (JavaPlugin plugin : server.plugins.values()) {
			plugin.onDisable();
		}
	}

	private void enable(URLClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(yml);
		}
		Object listed = description.get("commands");
		if (listed instanceof Map) {
			for (Object name : ((Map<?, ?>) listed).keySet()) {
				register(name.toString(), new PluginCommand(name.toString()));
			}
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugins.put((String) description.get("name"), plugin);
		plugin.onEnable();
	}

	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	public void chat(Player player, String message) {
		if (message.startsWith("/")) {
			dispatch(player, message.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		// Handlers run in registration order with no priority or ignoreCancelled filtering, unlike
		// Bukkit, which sorts them by EventPriority.
		CompletableFuture.runAsync(() -> {
			for (Object[] handler : handlers) {
				Method method = (Method) handler[1];
				if (method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(handler[0], event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}).join();
		if (!event.isCancelled()) {
			System.out.println("<" + player.getName() + "> " + event.getMessage());
		}
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			// No permission check happens before the executor, unlike Bukkit, where a
			// PluginCommand refuses senders lacking its permission.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public Server getCommandMap() {
		return this;
	}

	public void register(String fallbackPrefix, Command command) {
		// fallbackPrefix is ignored and a taken name is kept silently, unlike Bukkit, which also
		// registers prefix:name.
		commands.putIfAbsent(command.getName().toLowerCase(), command);
		for (String alias : command.getAliases()) {
			commands.putIfAbsent(alias.toLowerCase(), command);
		}
	}

	public PluginCommand getPluginCommand(String name) {
		// A command that is not a PluginCommand throws here, while Bukkit returns null.
		return (PluginCommand) commands.get(name);
	}

	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	public void runTask(Plugin plugin, Runnable task) {
		tasks.add(task);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return service.isInstance(economy) ? () -> service.cast(economy) : null;
	}
}
