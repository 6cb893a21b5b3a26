/*
 * Static helpers shared by both platforms. They hold one FromConfig instance, created by either
 * initConfig overload, build the version text shown in server pings, and download and scale a
 * player's skin face for the favicon. The two getVersionNameToShow overloads differ only in where
 * they read player counts and the dontChange width.
 */
package me.su1414.leftmotd;

import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

import me.su1414.bungee.LeftMotd;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ServerPing;

import org.bukkit.configuration.file.FileConfiguration;

public class Utils {
    private static FromConfig cfg;
    
    public static void initConfig(){
        cfg = new FromConfig();
    }
    public static void initConfig(FileConfiguration file){
        cfg = new FromConfig(file);
    }
    public static final Random RAND = new Random();
	public static String getVersionNameToShow(WrappedServerPing ping){
        String toShow = "";
        // Picks one MOTD line at random; an empty list makes nextInt(0) throw
        // IllegalArgumentException.
        toShow += cfg.getLeftMOTD().get(RAND.nextInt(cfg.getLeftMOTD().size()));
        
        String sslots = cfg.getSlots().replace("{PLAYERS}", ping.getPlayersOnline() + "").replace("{MAX_PLAYERS}", ping.getPlayersMaximum() + "");
        // pad with spaces so the slot text is pushed to the right
        for (int i = 0;i < Main.getInst().getConfig().getInt("dontChange") - ChatColor.stripColor(sslots).length();i++){
        	toShow += " ";
        }
        toShow += sslots;
        // Replaces the placeholders again so they also work inside the MOTD line.
        toShow = toShow.replace("{PLAYERS}", ping.getPlayersOnline() + "").replace("{MAX_PLAYERS}", ping.getPlayersMaximum() + "");
        
        return toShow;
    }
	public static String getVersionNameToShow(ServerPing ping){
        String toShow = "";
        toShow += cfg.getLeftMOTD().get(RAND.nextInt(cfg.getLeftMOTD().size()));
        
        String sslots = cfg.getSlots().replace("{PLAYERS}", ping.getPlayers().getOnline() + "").replace("{MAX_PLAYERS}", ping.getPlayers().getMax() + "");
        // pad with spaces so the slot text is pushed to the right
        for (int i = 0;i < LeftMotd.getCfg().getInt("dontChange") - ChatColor.stripColor(sslots).length();i++){
        	toShow += " ";
        }
        toShow += sslots;
        toShow = toShow.replace("{PLAYERS}", ping.getPlayers().getOnline() + "").replace("{MAX_PLAYERS}", ping.getPlayers().getMax() + "");
        
        return toShow;
    }
    
	public static BufferedImage getIcon(String userName) throws IOException {
		final URL asset = new URL("http://skins.minecraft.net/MinecraftSkins/" + userName + ".png");
		// The 8x8 square at (8,8) of a skin is the face; it is scaled to 64x64, the size of a
		// server icon.
		final Image img = ImageIO.read(asset).getSubimage(8, 8, 8, 8);
		return toBufferedImage(img.getScaledInstance(64, 64, Image.SCALE_DEFAULT));
	}
	public static BufferedImage toBufferedImage(final Image image) {
		// Redrawing into an ARGB buffer turns the scaled Image into the BufferedImage that both
		// favicon builders take.
		final BufferedImage buffer = new BufferedImage(image.getWidth(null), image.getHeight(null),
		BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = buffer.createGraphics();
		g.drawImage(image, null, null);
		g.dispose();
		return buffer;
	}

    public static FromConfig getFromConfig(){
        return cfg;
    }
}
