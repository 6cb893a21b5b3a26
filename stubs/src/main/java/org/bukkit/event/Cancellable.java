// Stand-in for Bukkit's Cancellable, which ProtocolLib's PacketEvent implements.
package org.bukkit.event;

public interface Cancellable {
}
