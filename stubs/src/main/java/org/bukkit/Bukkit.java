// Stand-in for the Bukkit API (Minecraft server): static access to the running stand-in server.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	public static BukkitScheduler getScheduler() {
		return server;
	}

	public static boolean isPrimaryThread() {
		return Thread.currentThread() == server.mainThread;
	}
}
