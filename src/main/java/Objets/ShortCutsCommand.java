/*
 * A runtime command that lets a shortcut whose text starts with "/" be typed as a real command.
 * register inserts it into the server's command map by reflection. execute asks the owning
 * ShortCut for its filled-in template and makes the player chat the result.
 */
package Objets;

import java.lang.reflect.Method;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ShortCutsCommand extends BukkitCommand {
	
	/**
	 * The owning shortcut; its permission, destroyed flag and template are read on every
	 * execution.
	 */
	private ShortCut _sc;

    public ShortCutsCommand(String permission, String name, String description, String usageMessage, List<String> aliases, ShortCut sc) {
        super(name, description, usageMessage, aliases);
        this.setPermission(permission);
        _sc = sc;
        
    }
    
    // registers the command at runtime through the server's command map
    public static void register(Command whatCommand, Plugin plugin) throws ReflectiveOperationException
	{
		// getCommandMap is looked up by reflection on the server's runtime class. Any failure
		// reaches the caller as ReflectiveOperationException.
		Method getCommandMap = plugin.getServer().getClass().getMethod("getCommandMap");
		Object commandMap = getCommandMap.invoke(plugin.getServer());
		Method register = commandMap.getClass().getMethod("register", String.class, Command.class);
		// The command's own name is passed as the fallback prefix of CommandMap.register(String,
		// Command).
		register.invoke(commandMap, whatCommand.getName(), whatCommand);
	}

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
    	try {
			if(sender instanceof Player) {
				if(sender.hasPermission(_sc.getPermission()) ) {
					if(_sc._isDestroyed == false) {
						// Arguments typed after the command are ignored; only the stored template
						// is used.
						String newMessage = _sc.changeMessage((Player)sender);
						// A marker result means changeMessage has already cancelled the text or
						// re-sent it, so nothing more is chatted.
						if(!newMessage.contains("¤cancel")) {
							((Player)sender).chat(newMessage);
						}
					}
				}
				else
	    		{
					sender.sendMessage(ChatColor.RED + "You don't have permission to send this command !");
	    		}
			}
			else {
				sender.sendMessage(ChatColor.RED + "Only players can send this command !");
			}

		}catch (IndexOutOfBoundsException e) {
			// These catches handle failures from parsing %damage% in changeMessage.
			sender.sendMessage(ChatColor.RED + "You have not entered enough parameters !");
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "Please enter an integer !");
		}
    	return true;
    }
}
