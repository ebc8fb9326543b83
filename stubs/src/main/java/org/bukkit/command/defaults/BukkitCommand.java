// Stand-in for the Bukkit API (Minecraft server): base of commands added at run time.
package org.bukkit.command.defaults;

import java.util.List;

import org.bukkit.command.Command;

public abstract class BukkitCommand extends Command {
	protected BukkitCommand(String name, String description, String usageMessage, List<String> aliases) {
		super(name, aliases);
	}
}
