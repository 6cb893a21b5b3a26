// Stand-in for ProtocolLib's PacketEvent: a packet on its way to a player.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.EventObject;

import org.bukkit.entity.Player;

/**
 * Not Cancellable here, unlike ProtocolLib's PacketEvent, so no listener can cancel a ping.
 */
public class PacketEvent extends EventObject {
    private final PacketContainer packet;
    private final Player player;

    private PacketEvent(Object source, PacketContainer packet, Player player) {
        super(source);
        this.packet = packet;
        this.player = player;
    }

    public static PacketEvent fromServer(Object source, PacketContainer packet, Player recipient) {
        return new PacketEvent(source, packet, recipient);
    }

    public PacketContainer getPacket() {
        return packet;
    }

    public PacketType getPacketType() {
        return packet.getType();
    }

    public Player getPlayer() {
        return player;
    }
}
