// Stand-in for the Bukkit API (Minecraft server): runs a task on the server's main thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	void runTask(Plugin plugin, Runnable task);
}
