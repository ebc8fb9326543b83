// Stand-in for the Bukkit API (Minecraft server): a registered service.
package org.bukkit.plugin;

public interface RegisteredServiceProvider<T> {
	T getProvider();
}
