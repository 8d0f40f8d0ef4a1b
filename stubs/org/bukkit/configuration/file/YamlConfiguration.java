// Stand-in for the server API, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.*;

public class YamlConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<>();
	private Map<String, Object> defaults;
	private boolean copyDefaults;

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists()) {
				config.load(file);
			}
		} catch (Exception e) {
			System.out.println("[ERROR] Cannot load " + file);
		}
		return config;
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		values.clear();
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			Map<?, ?> data = new Yaml().load(reader);
			if (data != null) {
				data.forEach((key, value) -> values.put(String.valueOf(key), value));
			}
		} catch (RuntimeException e) {
			throw new InvalidConfigurationException();
		}
	}

	public void save(File file) throws IOException {
		Map<String, Object> out = new LinkedHashMap<>();
		if (copyDefaults) {
			out.putAll(defaults);
		}
		out.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(out).getBytes());
	}

	public YamlConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		copyDefaults = copy;
	}

	public void setDefaults(Map<String, Object> defaults) {
		this.defaults = defaults;
	}

	/**
	 * Paths match whole top-level keys only, whereas Bukkit's YamlConfiguration also splits dotted
	 * paths into nested sections.
	 */
	private Object get(String path) {
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}
}
