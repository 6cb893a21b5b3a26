/*
 * Runs the Bukkit side. It keeps a static instance for the other classes, loads config.yml into
 * FromConfig and restores the address-to-name map from players.dat. It also registers the reload
 * command, the join listener and the ProtocolLib status adapter, and saves the map every minute
 * and on disable.
 */
package me.su1414.leftmotd;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Set first in onEnable because FromConfig.reload, run by Utils.initConfig, calls back through
     * getInst.
     */
    private static Main inst;

    private ProtocolManager protocolManager;
    private File fp;
    private YamlConfiguration players;
    @Override
    public void onLoad() {
        // Fetched in onLoad so it is ready before onEnable registers the adapter.
        protocolManager = ProtocolLibrary.getProtocolManager();
    }

    public void savePlayers(){
        // Nothing to save yet while the config is first loaded during onEnable
        if(players == null || Utils.getFromConfig() == null)
            return;
        for(Map.Entry<InetAddress, String> entry : Utils.getFromConfig().getPlayersAddres().entrySet()){
            // Dots become '^' because YAML paths split on dots.
            players.set(entry.getKey().toString().replace('.','^'), entry.getValue());
        }
        try {
            players.save(fp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDisable() {
       savePlayers();
    }

    @Override
    public void onEnable() {
        inst = this;
        // Copies the bundled config.yml into the data folder only if no file is there yet.
        saveDefaultConfig();
        Utils.initConfig(getConfig());
        fp = new File(getDataFolder(), "players.dat");
        if(!fp.exists()){
            try {
                fp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        players = YamlConfiguration.loadConfiguration(fp);
        // Keys are addresses as savePlayers writes them ("/127^0^0^1"), values names.
        for (String s : players.getKeys(false)) {
            try {
                Utils.getFromConfig().getPlayersAddres().put(InetAddress.getByName(s.substring(s.indexOf('/') + 1).replace('^', '.')), players.getString(s));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        getCommand("leftmotd").setExecutor(new LeftMOTDcmd());
        getServer().getPluginManager().registerEvents(new Listeners(this), this);
        protocolManager.addPacketListener(Listeners.getPacketAdapter());
        // 1200 ticks is 60 seconds at the normal 20 ticks per second; the task runs on the main
        // server thread.
        getServer().getScheduler().runTaskTimer(this, new Runnable() {
			public void run() {
				savePlayers();
			}
		}, 1200, 1200);
    }

    public static Main getInst() {
        return inst;
    }

    public ProtocolManager getProtocolManager() {
        return protocolManager;
    }

}
