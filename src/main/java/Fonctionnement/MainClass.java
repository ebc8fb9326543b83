package Fonctionnement;

import Objets.ShortCut;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Holds the shortcut list shared by the commands, loading and saving.
 */
public class MainClass extends JavaPlugin {

	static String _tag;
	static int _temps = 10;
	static String _texte;
	static String _clickableTexte;
	static String _texte2;
	static String _hoverText;
	static String _commande;
	static String _couleurTexte1 = "yellow";
	static String _couleurClickableTexte = "yellow";
	static String _couleurTexte2 = "yellow";
	static String _couleurHoverTexte = "yellow";
	
	/**
	 * Every entry is saved in onDisable and reloaded from the plugin folder in Load.
	 */
	static List<ShortCut> ShortCuts = new ArrayList<>();

	private static Economy econ = null;
	
	public void onEnable() {

		ConsoleCommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(ChatColor.GREEN + "[EasyShortcuts] Plugin actif !");

		// Shortcuts are loaded before the economy is set up. Listeners call getEconomy on each
		// chat event, so the later setup still takes effect.
		Load();
		
		getCommand("easyshortcut").setExecutor(new Commandes());
		setupEconomy();
	}
	
	/**
	 * This is null when Vault or an economy provider is absent. Callers test for null.
	 */
	public static Economy getEconomy() {
		return econ;
	}
	
	private boolean setupEconomy()
	{
	    // Vault is optional. Each failure returns false and leaves econ null.
	    if (getServer().getPluginManager().getPlugin("Vault") == null) {
	        return false;
	    }
	    RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
	    if (rsp == null) {
	        return false;
	    }
	    econ = rsp.getProvider();
	    if (econ == null) {
	        return false;
	    }
	    return true;
	}

	public void Load() {
		if(new File(System.getProperty("user.dir") + "/plugins/EasyShortcut/").exists() ) {
			
		    File folder =  new File(System.getProperty("user.dir") + "/plugins/EasyShortcut/");
		    File[] listOfFiles = folder.listFiles(); 
		    	for (int i = 0; i < listOfFiles.length; i++) 
		    	{
		    	  // Every regular file in the folder is loaded as YAML, whatever its name.
		    	  if (listOfFiles[i].isFile()) 
		    	  {
		    	    if(listOfFiles[i].getName().contains(".save")) {
		    	    	
		    	    }
			        FileConfiguration config = YamlConfiguration.loadConfiguration(listOfFiles[i]);
			        
	    	    	ShortCuts.add(new ShortCut((String)config.get("MessageSearched"),(String)config.get("MessageToReplace")));
	    	    	// The shortcut just added is the last element of the list.
	    	    	ShortCut sc = ShortCuts.get(ShortCuts.size()-1);
	    	    	sc.changePermission(config.getString("Permission"));
	    	    	// getInt gives 0 when "Cost" is absent, so the shortcut stays free.
	    	    	sc.setCost(config.getInt("Cost"));
		    	  }
	    	  }
		    	
		}
	}
	
	public void onDisable() {
		for(ShortCut sc : ShortCuts) {
			sc.Save();
		}
		ConsoleCommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(ChatColor.GREEN + "[EasyShortcuts] Plugin desactive !");
	}

}
