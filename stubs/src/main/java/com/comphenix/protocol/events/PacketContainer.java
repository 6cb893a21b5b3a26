// Stand-in for ProtocolLib's PacketContainer: a packet's type and its server ping field.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public class PacketContainer {
    private final PacketType type;
    /**
     * A map here; ProtocolLib's reads the packet object's fields.
     */
    private final StructureModifier<WrappedServerPing> serverPings = new StructureModifier<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<WrappedServerPing> getServerPings() {
        return serverPings;
    }
}
