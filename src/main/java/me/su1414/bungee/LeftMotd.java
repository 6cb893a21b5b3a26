/*
 * Runs the BungeeCord side of the plugin. On enable it writes a default config.yml if none exists,
 * loads it and players.dat, pushes the message lines and slot format into the shared FromConfig
 * held by Utils, and restores the address-to-name map. Ping events then rewrite the version text,
 * hover list and favicon from that state. Joins add new addresses to the map, and savePlayers
 * writes the map back to players.dat every 300 seconds and on disable.
 */
package me.su1414.bungee;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.su1414.leftmotd.Utils;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class LeftMotd extends Plugin implements Listener {
    /**
     * cfg is static so Utils can read dontChange through getCfg; players mirrors players.dat and
     * reaches disk only through savePlayers.
     */
    private static Configuration cfg, players;
    private File fp;
    private void savePlayers(){
        // Dots become '^' because the YAML configuration treats dots in a key as path separators.
        // Entries are added or overwritten, never removed, so addresses already in the file stay.
        for(Map.Entry<InetAddress, String> entry : Utils.getFromConfig().getPlayersAddres().entrySet()){
            players.set(entry.getKey().toString().replace('.','^'), entry.getValue());
        }
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(players, fp);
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
        getProxy().getPluginManager().registerListener(this, this);
        if(!getDataFolder().exists())
            getDataFolder().mkdir();
        File f = new File(getDataFolder(), "config.yml");
        fp = new File(getDataFolder(), "players.dat");
        // Defaults are written only when config.yml is missing; an existing file is left as it is,
        // and the load below reads it in both cases.
        if(!f.exists())
            try {
                f.createNewFile();
                cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(f);
                cfg.set("slotFormat","&aPlayers &b{PLAYERS}&7/&c{MAX_PLAYERS}");
                cfg.set("leftMOTD",Arrays.asList("&eWelcome! &4--->","&bThis is default MOTD"));
                cfg.set("playersInfo",true);
                cfg.set("playersInfoMessage", Arrays.asList("&aHere is your info.", "&4Test &bTest &b&klol"));
            	cfg.set("playerHeadFavicon",true);
            	cfg.set("dontChange",95);
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfg, f);
            } catch (IOException e) {
                e.printStackTrace();
            }
        if(!fp.exists()){
            try {
                fp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(f);
            players = ConfigurationProvider.getProvider(YamlConfiguration.class).load(fp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Must run before the setters and the address loop below, which all go through the
        // FromConfig it creates; the no-argument constructor starts it empty because no Bukkit
        // configuration exists here.
        Utils.initConfig();
        Utils.getFromConfig().setLeftMOTD(cfg.getStringList("leftMOTD"));
        System.out.println(Utils.getFromConfig().getLeftMOTD());
        Utils.getFromConfig().setPlayersInfo(cfg.getStringList("playersInfoMessage"));
        Utils.getFromConfig().setSlots(cfg.getString("slotFormat"));
        // Keys are addresses as savePlayers writes them ("/127^0^0^1"), values names.
        for(String s : players.getKeys()){
            try {
				Utils.getFromConfig().getPlayersAddres().put(InetAddress.getByName(s.substring(s.indexOf('/') + 1).replace('^', '.')), players.getString(s));
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
        }
        // Saves every 300 seconds after a first 300-second delay, so players.dat trails the
        // in-memory map by at most that interval.
        BungeeCord.getInstance().getScheduler().schedule(this, new Runnable() {
			@Override
			public void run() {
				savePlayers();		
			}
		}, 300, 300, TimeUnit.SECONDS);
    }
    /**
     * Runs after the lower-priority handlers, so this response replaces theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPing(ProxyPingEvent e){
        // The version name becomes a random MOTD line padded up to the slot text. Protocol 3, a
        // number the client does not match, makes the client show that name instead of the player
        // count.
        e.getResponse().getVersion().setName(Utils.getVersionNameToShow(e.getResponse()));
        e.getResponse().getVersion().setProtocol(3);
        // The configured lines become the hover list over the player count.
        if(cfg.getBoolean("playersInfo")){
            List<ServerPing.PlayerInfo> sample = new ArrayList<>();
            for(String s : Utils.getFromConfig().getPlayersInfo()){
                // Each configured line becomes a fake player entry whose name is the line; every
                // entry shares the id "LeftMOTD".
                sample.add(new ServerPing.PlayerInfo(s, "LeftMOTD"));
            }
            e.getResponse().getPlayers().setSample(sample.toArray(new ServerPing.PlayerInfo[0]));
        }
        // Only addresses seen in an earlier join get a face icon, and the skin is fetched again on
        // every such ping. On an IOException the existing favicon is left in place.
        if(cfg.getBoolean("playerHeadFavicon") && Utils.getFromConfig().getPlayersAddres().get(e.getConnection().getAddress().getAddress()) != null){
        	try {
				e.getResponse().setFavicon(Favicon.create(Utils.getIcon(Utils.getFromConfig().getPlayersAddres().get(e.getConnection().getAddress().getAddress()))));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
        }
    }

    @EventHandler
    public void onJoin(PostLoginEvent e){
    	// Keeps the first name seen for an address, so later players joining from the same address
    	// don't replace it.
    	if(Utils.getFromConfig().getPlayersAddres().get(e.getPlayer().getAddress().getAddress()) == null){
    		Utils.getFromConfig().getPlayersAddres().put(e.getPlayer().getAddress().getAddress(), e.getPlayer().getName());
    	}
    }
    
    /**
     * Read by Utils for the dontChange padding width; it is null until onEnable has loaded the
     * file.
     */
    public static Configuration getCfg(){
    	return cfg;
    }
}
