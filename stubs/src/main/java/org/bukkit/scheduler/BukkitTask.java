// Stand-in for Bukkit's BukkitTask: the handle of a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
