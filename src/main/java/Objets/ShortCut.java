/*
 * One text substitution rule. When a player's chat message contains the searched text, that text
 * is replaced by a template whose %...% placeholders are filled from the player's state, or else
 * the message is cancelled. Each instance registers itself as a Bukkit listener when constructed.
 * When the searched text contains "/", it also registers a ShortCutsCommand that calls back into
 * changeMessage. Cost, permission and the destroyed flag are checked on every chat event, and the
 * economy from MainClass.getEconomy() is charged on success. Save writes the rule as YAML under
 * plugins/EasyShortcut.
 */
package Objets;

import Fonctionnement.MainClass;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;

public class ShortCut implements Listener {
	private String _messageSearched;
	private String _messageToReplace;
	/**
	 * An empty permission means anyone may use the shortcut in chat.
	 */
	private String _permission = "";
	/**
	 * Package-visible so ShortCutsCommand can read it. Once true, the instance ignores both chat
	 * and command use.
	 */
	Boolean _isDestroyed = false;
	private int _cost = 0;

	public ShortCut(String messageSearched, String messageToReplace) {
		_messageSearched = messageSearched;
		_messageToReplace = messageToReplace;
		PluginManager pm = Bukkit.getServer().getPluginManager();
        pm.registerEvents(this, MainClass.getPlugin(MainClass.class));
        
        // a shortcut containing "/" is also registered as a command named after it
        if(_messageSearched.contains("/")) {
        	try {
        		// The field initialiser has already run, so _permission is "" here. substring(1)
        		// drops the first character: for "/hi" the description and sole alias are "hi",
        		// while the command's name is the literal "cmdname".
        		ShortCutsCommand.register(new ShortCutsCommand(_permission,"cmdname",_messageSearched.substring(1,_messageSearched.length()),"",
        				Arrays.asList(_messageSearched.substring(1,_messageSearched.length())),this), MainClass.getPlugin(MainClass.class));
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
        	}
        }
	}
	
	public void destroy() {
		_isDestroyed = true;
	}
	
	public String getName() {
		return _messageSearched;
	}
	
	public void setCost(int cost) {
		_cost = cost;
	}

	@EventHandler
	public void shortCutUsed(AsyncPlayerChatEvent event) {
		// Affordable means a cost of 0, or an economy that is present and a balance that covers
		// the cost. With a cost of 5 and no economy, the shortcut is never applied and only the
		// warning below is sent.
		if(_cost == 0 || (MainClass.getEconomy() != null && MainClass.getEconomy().getBalance(event.getPlayer()) >= _cost)) {
			if((event.getPlayer().hasPermission(getPermission()) || "".equals(getPermission())) && _isDestroyed == false) {
				if(event.getMessage().contains(_messageSearched)) {
					String newMessage = changeMessage(event.getPlayer());
					// changeMessage returns this marker for %cancel% or for any template
					// containing "/".
					if(newMessage.contains("¤cancel")) {
						event.setCancelled(true);
					}
					else {
						// String.replace is literal and replaces every occurrence. With search
						// text "gg", the message "gg gg" gets the template twice, but the cost is
						// withdrawn only once.
						event.setMessage(event.getMessage().replace(_messageSearched, newMessage));
						if(MainClass.getEconomy() != null) {
							// Also called when the cost is 0, which withdraws nothing.
							MainClass.getEconomy().withdrawPlayer(event.getPlayer(), _cost);
						}
					}
						
				}
			}
		}
		else if(event.getMessage().contains(_messageSearched) && _isDestroyed == false) {
			event.getPlayer().sendMessage(ChatColor.RED + "You don't have enough money to send this shortcut !");
		}

	}

	// "¤cancel" is returned as a marker meaning the chat message must not be sent
	public String changeMessage(Player player) {
		String newMsg = _messageToReplace;
		// Templates with neither "%" nor "/" are returned unchanged.
		if(_messageToReplace.contains("%") || _messageToReplace.contains("/")) {
			if(_messageToReplace.contains("%hp%")) {
				// replaceAll takes a regex, but these placeholders contain no special characters,
				// so they match literally.
				newMsg = newMsg.replaceAll("%hp%",player.getHealth()+"");
			}
			if(_messageToReplace.contains("%maxhp%")) {
				newMsg = newMsg.replaceAll("%maxhp%",player.getMaxHealth()+"");
			}
			if(_messageToReplace.contains("%food%")) {
				newMsg = newMsg.replaceAll("%food%",player.getFoodLevel()+"");
			}
			if(_messageToReplace.contains("%x%")) {
				newMsg = newMsg.replaceAll("%x%",player.getLocation().getBlockX()+"");
			}
			if(_messageToReplace.contains("%y%")) {
				newMsg = newMsg.replaceAll("%y%",player.getLocation().getBlockY()+"");
			}
			if(_messageToReplace.contains("%z%")) {
				newMsg = newMsg.replaceAll("%z%",player.getLocation().getBlockZ()+"");
			}
			if(_messageToReplace.contains("%level%")) {
				newMsg = newMsg.replaceAll("%level%",player.getLevel()+"");
			}
			if(_messageToReplace.contains("%damage%")) {
				// Only the one character right after %damage% is read. For "ouch %damage%4",
				// damage is 4 and the 9-character token "%damage%4" is removed. A non-digit throws
				// NumberFormatException, and having no character after the token throws
				// StringIndexOutOfBoundsException.
				int damage = Integer.valueOf(newMsg.substring(newMsg.indexOf("%damage%")+8, newMsg.indexOf("%damage%")+9));
				newMsg = newMsg.replaceAll(newMsg.substring(newMsg.indexOf("%damage%"), newMsg.indexOf("%damage%")+9),"");
				// Removing a token can leave two spaces; one pass collapses each double space to
				// one.
				newMsg = newMsg.replaceAll("  "," ");
				// The chat event may run off the main thread, so runTask schedules the damage onto
				// the server thread.
				Bukkit.getScheduler().runTask(MainClass.getPlugin(MainClass.class), () -> player.damage(damage));
			}

			if(_messageToReplace.contains("%uisound%")) {
				newMsg = newMsg.replaceAll("%uisound%","");
				newMsg = newMsg.replaceAll("  "," ");
				sendSound(player, Sound.UI_BUTTON_CLICK);
			}

			if(_messageToReplace.contains("%anvil%")) {
				newMsg = newMsg.replaceAll("%anvil%","");
				newMsg = newMsg.replaceAll("  "," ");
				sendSound(player, Sound.BLOCK_ANVIL_PLACE);
			}

			if(_messageToReplace.contains("%itembreak%")) {
				newMsg = newMsg.replaceAll("%itembreak%","");
				newMsg = newMsg.replaceAll("  "," ");
				sendSound(player, Sound.ENTITY_ITEM_BREAK);
			}

			if(_messageToReplace.contains("%playerhurt%")) {
				newMsg = newMsg.replaceAll("%playerhurt%","");
				newMsg = newMsg.replaceAll("  "," ");
				sendSound(player, Sound.ENTITY_PLAYER_HURT);
			}
			
			if(_messageToReplace.contains("%cancel%")) {
				newMsg = "¤cancel";
			}
			if(_messageToReplace.contains("/")) {
				// Player.chat sends the text as the player, running it as a command when it starts
				// with "/". The triggering message is then suppressed through the marker.
				player.chat(newMsg);
				newMsg = "¤cancel";
			}
		}

		return newMsg;
	}

	public void sendSound(Player player, Sound sound) {
		// Played at the player's own location with volume 10 and pitch 1. Player.playSound is
		// heard only by that player.
		player.playSound(player.getLocation(), sound, 10, 1);
	}


	public void Save() {
		FileConfiguration config = new YamlConfiguration();
		config.set("MessageSearched", _messageSearched);
		config.set("MessageToReplace", _messageToReplace);
		config.set("Permission", getPermission());
		config.set("Cost", _cost);
		try {
			// The file name is the searched text plus .save, the same path that Commandes deletes
			// on removal.
			String path = System.getProperty("user.dir") + "/plugins/EasyShortcut/" + _messageSearched + ".save";
			String base = new File(System.getProperty("user.dir") + "/plugins/EasyShortcut/").getCanonicalPath() + File.separator;
			// A name that resolves outside the folder, such as one containing "../", aborts
			// through the catch below, so nothing is written.
			if(!new File(path).getCanonicalPath().startsWith(base)) {
				throw new IOException("Shortcut file is outside the plugin folder : " + _messageSearched);
			}
			config.save(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getPermission() {
		return _permission;
	}

	public void changePermission(String permission) {
		_permission = permission;
	}

}
