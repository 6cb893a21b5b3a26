// Stand-in for ProtocolLib's ProtocolManager: the registered packet listeners.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;
import com.google.common.collect.ImmutableSet;

public interface ProtocolManager {
    void addPacketListener(PacketListener listener);

    ImmutableSet<PacketListener> getPacketListeners();
}
