// Stand-in for the server; main is its console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private static final CommandSender console = message -> System.out.println("[console] " + message);
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long tick;
	private final Map<String, Object> description;
	private final JavaPlugin plugin;

	// Enables the plug-in.
	public Server(File pluginsFolder) throws ReflectiveOperationException {
		description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.enable(this, new File(pluginsFolder, (String) description.get("name")));
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Ticks advance only on a wait line, 20 at a time, whereas Bukkit's scheduler ticks on its
	 * own.
	 */
	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		long start = tick + delay;
		tasks.add(() -> {
			if (tick >= start && (tick - start) % period == 0) {
				task.run();
			}
		});
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		// A name that is not online throws here, unlike Bukkit, whose getPlayer returns null.
		return Objects.requireNonNull(players.get(name), name + " is not online");
	}

	public void callEvent(Event event) throws ReflectiveOperationException {
		// Every matching handler runs in registration order, whereas Bukkit orders handlers by
		// EventPriority.
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	public void line(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split(" +");
		int at = words[0].startsWith("/") ? 0 : 1;
		if (words.length > at && words[at].startsWith("/")) {
			String name = words[at].substring(1);
			if (((Map<?, ?>) description.get("commands")).containsKey(name)) {
				plugin.onCommand(at == 0 ? console : getPlayer(words[0]), () -> name, name,
						Arrays.copyOfRange(words, at + 1, words.length));
			}
		} else if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
		} else if (words[0].equals("click")) {
			for (int i = words.length > 2 ? Integer.parseInt(words[2]) : 1; i > 0; i--) {
				callEvent(new PlayerInteractEvent(getPlayer(words[1]), Action.LEFT_CLICK_AIR));
			}
		} else if (words[0].equals("hit")) {
			callEvent(new EntityDamageByEntityEvent(getPlayer(words[1])));
		} else if (words[0].equals("wait")) {
			for (int i = 0; i < 20; i++) {
				tick++;
				tasks.forEach(Runnable::run);
			}
		}
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server(new File("plugins"));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			try {
				server.line(in.nextLine());
			} catch (RuntimeException e) {
				console.sendMessage(e.getMessage());
			}
		}
	}
}
