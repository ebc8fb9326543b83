// Stand-in for the Bukkit API (Minecraft server): the server console, which has every permission.
package org.bukkit.command;

import net.md_5.bungee.api.ChatColor;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		System.out.println(ChatColor.stripColor(message));
	}

	public boolean hasPermission(String permission) {
		return true;
	}
}
