// Replacement for PacketWrapper's status response wrapper (plugins bundle it): the ping in the packet.
package com.comphenix.packetwrapper;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public class WrapperStatusServerOutServerInfo {
    private final PacketContainer handle;

    public WrapperStatusServerOutServerInfo(PacketContainer packet) {
        handle = packet;
    }

    public WrappedServerPing getJsonResponse() {
        return handle.getServerPings().read(0);
    }
}
