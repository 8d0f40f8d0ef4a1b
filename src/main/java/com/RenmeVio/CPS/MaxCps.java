/*
 * Singleton YAML store in the plugin folder that maps player names to their highest logged clicks
 * per second. getConfig creates it on first use, and the constructor loads the file, copying the
 * bundled resource if the file is missing. The loaded flag decides whether saveConfig writes
 * anything.
 */
package com.RenmeVio.CPS;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MaxCps extends YamlConfiguration {

    /**
     * The initializer needs Core's plugin instance, so the singleton can only be built once the
     * plugin is loaded.
     */
    private final File file = new File(JavaPlugin.getPlugin(Core.class).getDataFolder(), "Max CPS Logged.yml");

    private static MaxCps config;

    // False after a failed load, so saves do not erase the file.
    private boolean loaded;

    public static MaxCps getConfig() {
        if (config == null) {
        	config = new MaxCps();
        }

        return config;
    }

    private MaxCps() {
        loadConfig();
    }

    public void loadConfig() {
        if (!file.exists()) {
            this.saveDefaultConfig();
        }

        this.loadConfiguration(file);

        try {
            // Reads the file into this instance; on any read or parse error loaded is set to
            // false.
            this.load(file);
            loaded = true;
        } catch (IOException | InvalidConfigurationException e) {
            loaded = false;
            System.out.println("[ERROR] Error while loading Max CPS Logged.yml");
        }
    }

    public void saveConfig() {
        if (!loaded) {
            return;
        }
        try {
            this.save(file);
        } catch (IOException e) {
            System.out.println("[ERROR] Error while saving Max CPS Logged.yml");
        }
    }

    public void reloadConfig() {
        this.loadConfig();
    }

    public void saveDefaultConfig() {
        if (!file.exists()) {
            // Passing false keeps an existing file from being overwritten by the copy bundled in
            // the plugin jar.
            JavaPlugin.getPlugin(Core.class).saveResource("Max CPS Logged.yml", false);
         }
        this.loadConfig();
    }
}
