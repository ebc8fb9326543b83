// Stand-in for the Bukkit API (Minecraft server): services that plug-ins offer each other, such as Vault's Economy.
package org.bukkit.plugin;

public interface ServicesManager {
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
