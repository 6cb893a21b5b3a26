// Stand-in for ProtocolLib's ProtocolLibrary: holds the one ProtocolManager of the server.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashSet;
import java.util.Set;

public class ProtocolLibrary {
    /**
     * Only collects listeners; ProtocolLib's also removes them and calls them on real packets.
     */
    private static final ProtocolManager manager = new ProtocolManager() {
        private final Set<PacketListener> listeners = new LinkedHashSet<>();

        public void addPacketListener(PacketListener listener) {
            listeners.add(listener);
        }

        public ImmutableSet<PacketListener> getPacketListeners() {
            return ImmutableSet.copyOf(listeners);
        }
    };

    public static ProtocolManager getProtocolManager() {
        return manager;
    }
}
