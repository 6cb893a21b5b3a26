// Stand-in for ProtocolLib's PacketListener: sees each packet the server sends.
package com.comphenix.protocol.events;

public interface PacketListener {
    void onPacketSending(PacketEvent event);
}
