// Stand-in for Bukkit's JavaPlugin: a plugin's data folder, config.yml and plugin.yml commands.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /** Called by the server before onLoad, with the contents of plugin.yml. */
    public final void init(Server server, File dataFolder, Map<String, Object> description) {
        this.server = server;
        this.dataFolder = dataFolder;
        // A plugin.yml without commands throws here; Bukkit allows it.
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
            commands.put((String) name, new PluginCommand());
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    /**
     * Only the data folder's file is read; Bukkit's also sets the jar's config.yml as defaults.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    /** Copies config.yml out of the plugin's own jar unless the data folder has one. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists())
            return;
        dataFolder.mkdirs();
        try (InputStream in = ((URLClassLoader) getClass().getClassLoader()).findResource("config.yml").openStream()) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
