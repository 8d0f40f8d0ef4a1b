// Stand-in for the server API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.Objects;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	private static JavaPlugin enabled;
	private Server server;
	private File dataFolder;
	private YamlConfiguration config;

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(enabled);
	}

	public void enable(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
		dataFolder.mkdirs();
		enabled = this;
		onEnable();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			config.setDefaults(new Yaml().load(resource("config.yml")));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// Bukkit logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

	public void saveResource(String name, boolean replace) {
		File file = new File(dataFolder, name);
		try (InputStream in = resource(name)) {
			if (replace || !file.exists()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private InputStream resource(String name) {
		// A missing resource throws NullPointerException here, whereas Bukkit's saveResource
		// throws IllegalArgumentException.
		return Objects.requireNonNull(getClass().getResourceAsStream("/" + name), "The jar holds no " + name);
	}
}
