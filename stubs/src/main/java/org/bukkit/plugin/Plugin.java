// Stand-in for the Bukkit API (Minecraft server): a plug-in loaded by the server.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
	Server getServer();
}
