// Stand-in for Bukkit's Plugin: the type that registrations and ProtocolLib listeners name.
package org.bukkit.plugin;

public interface Plugin {
}
