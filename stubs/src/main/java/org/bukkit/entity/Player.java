// Stand-in for the Bukkit API (Minecraft server): a player on the stand-in server; what happens to it is printed.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, OfflinePlayer {
	private final String name;
	private final Location location = new Location(0, 64, 0);
	private double health = 20;
	public boolean op;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public boolean hasPermission(String permission) {
		// Any permission is granted exactly when op is set, unlike Bukkit, which checks each
		// permission's attachments and defaults.
		return op;
	}

	public double getHealth() {
		return health;
	}

	public double getMaxHealth() {
		return 20;
	}

	public int getFoodLevel() {
		return 20;
	}

	public int getLevel() {
		return 0;
	}

	public Location getLocation() {
		return location;
	}

	public void damage(double amount) {
		if (!Bukkit.isPrimaryThread()) {
			throw new IllegalStateException("Asynchronous entity damage");
		}
		health = Math.max(0, health - amount);
		System.out.println("[" + name + "] takes " + amount + " damage");
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[" + name + "] hears " + sound);
	}

	public void chat(String message) {
		Bukkit.getServer().chat(this, message);
	}
}
