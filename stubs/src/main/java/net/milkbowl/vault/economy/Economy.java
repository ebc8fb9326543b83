// Stand-in for Vault with an economy plug-in: a balance kept per player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	public void setBalance(String name, double amount) {
		balances.put(name, amount);
	}

	/**
	 * Returns nothing, unlike Vault's EconomyResponse.
	 */
	public void withdrawPlayer(OfflinePlayer player, double amount) {
		balances.put(player.getName(), getBalance(player) - amount);
	}
}
