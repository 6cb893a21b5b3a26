/*
 * Holds the MOTD state shared by both platforms: the slot format and two message lists with '&'
 * colour codes already translated, plus the map of client address to player name. Join events feed
 * that map and savePlayers writes it out. The Bukkit side fills the rest through reload, while the
 * BungeeCord side starts empty and uses the setters.
 */
package me.su1414.leftmotd;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;

public class FromConfig {
    private String slots;
    private List<String> leftMOTD = new ArrayList<>();
    private List<String> playersInfo = new ArrayList<>();
    /**
     * ConcurrentHashMap lets the periodic save iterate while joins add entries; it rejects null
     * keys and names.
     */
    private Map<InetAddress, String> playersAddres = new ConcurrentHashMap<>();
    public FromConfig() {

    }

    public FromConfig(FileConfiguration cfg) {
        reload(cfg);
    }

    /**
     * Builds fresh lists instead of clearing the old ones, so a ping handler still holding a
     * previous list is unaffected. The address map survives the reload and is saved at the end.
     */
    public void reload(FileConfiguration cfg){
        slots = ChatColor.translateAlternateColorCodes('&', cfg.getString("slotFormat"));
        leftMOTD = new ArrayList<>();
        for(String s : cfg.getStringList("leftMOTD")){
            leftMOTD.add(ChatColor.translateAlternateColorCodes('&', s));
        }
        playersInfo = new ArrayList<>();
        for(String s : cfg.getStringList("playersInfoMessage")){
            playersInfo.add(ChatColor.translateAlternateColorCodes('&', s));
        }
        Main.getInst().savePlayers();
    }

    public String getSlots() {
        return slots;
    }

    public List<String> getLeftMOTD() {
        return leftMOTD;
    }

    public List<String> getPlayersInfo() {
        return playersInfo;
    }

    public void setSlots(String slots) {
        this.slots = ChatColor.translateAlternateColorCodes('&', slots);
    }

    public void setLeftMOTD(List<String> leftMOTD) {
    	this.leftMOTD = new ArrayList<>();
    	for(String s : leftMOTD){
    		this.leftMOTD.add(ChatColor.translateAlternateColorCodes('&', s));
    	}
    }

    public void setPlayersInfo(List<String> playersInfo) {
    	this.playersInfo = new ArrayList<>();
    	for(String s : playersInfo){
    		this.playersInfo.add(ChatColor.translateAlternateColorCodes('&', s));
    	}
    }
    public Map<InetAddress,String> getPlayersAddres() {
        return playersAddres;
    }
}
