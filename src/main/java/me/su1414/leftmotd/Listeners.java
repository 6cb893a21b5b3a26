/*
 * Does the Bukkit-side ping handling through ProtocolLib, matching the BungeeCord handler. The
 * constructor builds a packet adapter for outgoing status responses and stores it in a static
 * field, which Main registers only after constructing this class. Each status response gets the
 * padded MOTD as its version name, the configured lines as the player sample, and a skin-face
 * favicon for known addresses. The join handler fills the address map.
 */
package me.su1414.leftmotd;

import com.comphenix.packetwrapper.WrapperStatusServerOutServerInfo;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Listeners implements Listener {
    /**
     * Static so Main can fetch it after construction; constructing this class again replaces it.
     */
    private static PacketAdapter packetAdapter;

    public Listeners(Main plugin) {
        packetAdapter = new PacketAdapter(Main.getInst(), ListenerPriority.HIGH, PacketType.Status.Server.OUT_SERVER_INFO) {
            @Override
            public void onPacketSending(PacketEvent e) {
                if (e.getPacketType() != PacketType.Status.Server.OUT_SERVER_INFO)
                    return;
                WrapperStatusServerOutServerInfo packet = new WrapperStatusServerOutServerInfo(e.getPacket());
                WrappedServerPing ping = packet.getJsonResponse();
                // Protocol 3 makes the client show the version name rather than the player count.
                ping.setVersionProtocol(3);
                ping.setVersionName(Utils.getVersionNameToShow(ping));
                if (Main.getInst().getConfig().getBoolean("playersInfo")) {
                    List<WrappedGameProfile> profile = new ArrayList<WrappedGameProfile>();
                    for (String s : Utils.getFromConfig().getPlayersInfo()) {
                        @SuppressWarnings("deprecation")
                        WrappedGameProfile wgp = new WrappedGameProfile("LeftMOTD", s);
                        profile.add(wgp);
                    }
                    ping.setPlayers(profile);
                    // Marks the player section as present so the sample list is sent.
                    ping.setPlayersVisible(true);
                }
                if (Utils.getFromConfig().getPlayersAddres().get(e.getPlayer().getAddress().getAddress()) != null && Main.getInst().getConfig().getBoolean("playerHeadFavicon")) {
                    try {
                        ping.setFavicon(WrappedServerPing.CompressedImage.fromPng(Utils.getIcon(Utils.getFromConfig().getPlayersAddres().get(e.getPlayer().getAddress().getAddress()))));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };
    }

    public static PacketAdapter getPacketAdapter() {
        return packetAdapter;
    }
    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        // Only the first name seen per address is kept.
        if(Utils.getFromConfig().getPlayersAddres().get(e.getPlayer().getAddress().getAddress()) == null){
            Utils.getFromConfig().getPlayersAddres().put(e.getPlayer().getAddress().getAddress(), e.getPlayer().getName());
        }
    }
}
