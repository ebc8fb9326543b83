// Stand-in for the Bukkit API (Minecraft server): an object whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
