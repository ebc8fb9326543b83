/*
 * Handles the /easyshortcut command. The first argument picks a subcommand that creates, lists,
 * removes or configures ShortCut objects held in the shared MainClass.ShortCuts collection, or
 * prints the help, variable and permission listings. Each subcommand is its own if, gated by its
 * own easyshortcut.* permission, so a sender without that permission gets no reply at all. Missing
 * arguments and non-numeric costs surface as exceptions, which the outer catch turns into an error
 * line plus the help menu. Removal also deletes the shortcut's .save file, but only after
 * isInsidePluginFolder confirms that the path resolves under plugins/EasyShortcut.
 */
package Fonctionnement;

import Objets.ShortCut;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commandes implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {	
		try {
			// Commands with any other name fall through and still return true.
			if(cmd.getName().toLowerCase().equals("easyshortcut")) {
				// args[0] is read with no length check, so a bare /easyshortcut throws
				// IndexOutOfBoundsException, which the catch below reports.
				if(args[0].equalsIgnoreCase("help") && sender.hasPermission("easyshortcut.help")) {
					helpMenu(sender);
				}
				// Names match case-insensitively, so every shortcut whose name equals args[1],
				// ignoring case, is destroyed and its file removed.
				if(args[0].equalsIgnoreCase("remove")  && sender.hasPermission("easyshortcut.remove")) {
					List<ShortCut> toRemove = new ArrayList<>();
					for(ShortCut sc : MainClass.ShortCuts) {
						if(args[1].equalsIgnoreCase(sc.getName())) {
							File file = new File(System.getProperty("user.dir") + "/plugins/EasyShortcut/" + args[1] + ".save");
							if(isInsidePluginFolder(file) && file.exists()) {
								file.delete();
							}
							// destroy only sets a flag. The shortcut stays registered as a chat
							// listener, along with any command made for it, and each handler
							// checks the flag before acting.
							sc.destroy();
							toRemove.add(sc);
							sender.sendMessage(ChatColor.GREEN + "Shortcut have been removed : " + args[1]);
						}
					}
					// Removal happens after the loop so the shared collection is not modified
					// while the for-each above is iterating it.
					for(ShortCut sc : toRemove) {
						MainClass.ShortCuts.remove(sc);
					}
				}
				// args[1] is evaluated before the length check, so "permissions" alone throws and
				// reaches the catch. args[3] replaces any earlier permission rather than adding to
				// it.
				if(args[0].equalsIgnoreCase("permissions") && args[1].equalsIgnoreCase("add") && args.length >=4  && sender.hasPermission("easyshortcut.permissionsadd")) {
					for(ShortCut sc : MainClass.ShortCuts) {
						if(args[2].equalsIgnoreCase(sc.getName())) {
							sc.changePermission(args[3]);
							sender.sendMessage(ChatColor.GREEN + "Permissions added for the " + sc.getName() + " shortcut !");
						}
					}
				}
				if(args[0].equalsIgnoreCase("cost") && args.length >=3  && sender.hasPermission("easyshortcut.costadd")) {
					for(ShortCut sc : MainClass.ShortCuts) {
						if(args[1].equalsIgnoreCase(sc.getName())) {
							// Integer.valueOf throws NumberFormatException for text like "ten",
							// which the catch below handles. Negative values are accepted as
							// given.
							sc.setCost(Integer.valueOf(args[2]));
							sender.sendMessage(ChatColor.GREEN + "Cost added for the " + sc.getName() + " shortcut !");
						}
					}
				}
				if(args[0].equalsIgnoreCase("add")  && sender.hasPermission("easyshortcut.add")) {
					// The duplicate check ignores case, so "GG" is rejected if "gg" already
					// exists.
					boolean alreadyExists = false;
					for(ShortCut sc : MainClass.ShortCuts) {
						if(args[1].equalsIgnoreCase(sc.getName())) {
							alreadyExists = true;
						}
					}
					if(!alreadyExists) {
						if(args.length >=3) {
							// index counts from 1, so index >= 3 keeps args[2] onward. For
							// /easyshortcut add gg good game, args is [add, gg, good, game] and
							// messageToReplace becomes "good game " with a trailing space.
							int index = 0;
							String messageToReplace = "";
							// every argument after the shortcut name forms the replacement text
							for(String texte : args) {
								index++;
								if(index >= 3) {
									messageToReplace = messageToReplace + texte + " ";
								}

							}
							// The ShortCut constructor registers the new object as a chat
							// listener, so it takes effect at once; nothing here writes it to
							// disk.
							MainClass.ShortCuts.add(new ShortCut(args[1],messageToReplace));
							sender.sendMessage(ChatColor.GREEN + "Shortcut created ! You can now use this shortcut by typing " + args[1]);
						}
						else {
							sender.sendMessage(ChatColor.RED + "You have not entered enough parameters !");
						}
					}
					else {
						sender.sendMessage(ChatColor.RED + "This Shortcut already exists ! Please change the text to replace !");
					}

				}

				if(args[0].equalsIgnoreCase("list")  && sender.hasPermission("easyshortcut.list")) {
					for(ShortCut sc : MainClass.ShortCuts) {
						sender.sendMessage(ChatColor.GREEN + sc.getName());
					}
				}

				if(args[0].equalsIgnoreCase("variables")  && sender.hasPermission("easyshortcut.variables")) {
					sender.sendMessage(ChatColor.AQUA + "%hp% : return life of the sender");
					sender.sendMessage(ChatColor.AQUA + "%maxhp% : return max life of the sender");
					sender.sendMessage(ChatColor.AQUA + "%food% : return food of the sender");
					sender.sendMessage(ChatColor.AQUA + "%x% : return x location of the sender");
					sender.sendMessage(ChatColor.AQUA + "%y% : return y location of the sender");
					sender.sendMessage(ChatColor.AQUA + "%z% : return z location of the sender");
					sender.sendMessage(ChatColor.AQUA + "%level% : return level of the sender");
					sender.sendMessage(ChatColor.AQUA + "%damage1 - 10% : damage player (1 - 10 damage)");
					sender.sendMessage(ChatColor.AQUA + "%uisound% : play sound of ui button click (don't appear in tchat)");
					sender.sendMessage(ChatColor.AQUA + "%anvil% : play sound of anvil when placed (don't appear in tchat)");
					sender.sendMessage(ChatColor.AQUA + "%itembreak% : play sound of item break (don't appear in tchat)");
					sender.sendMessage(ChatColor.AQUA + "%playerhurt% : play sound of player when hurted (don't appear in tchat)");
					sender.sendMessage(ChatColor.AQUA + "%cancel% : cancel player message (message isn't send)");
					sender.sendMessage(ChatColor.AQUA + "/ : if message contains a / char, it will send a command");
					
				}

				if(args[0].equalsIgnoreCase("permissions") && args[1].equalsIgnoreCase("list")  && sender.hasPermission("easyshortcut.permissionslist")) {
					sender.sendMessage(ChatColor.GREEN + "- easyshortcut.add : /easyshortcut add");
					sender.sendMessage(ChatColor.GREEN + "- easyshortcut.list : /easyshortcut list");
					sender.sendMessage(ChatColor.GREEN + "- easyshortcut.remove : /easyshortcut remove");
					sender.sendMessage(ChatColor.GREEN + "- easyshortcut.variables : /easyshortcut variables");
					sender.sendMessage(ChatColor.GREEN + "- easyshortcut.permissionslist : /easyshortcut permissions list");
					sender.sendMessage(ChatColor.GREEN + "- easyshortcut.permissionsadd : /easyshortcut permissions add");
					sender.sendMessage(ChatColor.GREEN + "- easyshortcut.help : /easyshortcut help");
				}
			}


		} catch (IndexOutOfBoundsException e) {
			// Raised by any args[n] read past the end of the array in the branches above.
			sender.sendMessage(ChatColor.RED + "You have not entered enough parameters !");
			helpMenu(sender);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "Please enter an integer !");
			helpMenu(sender);
		}
		// Always returning true stops Bukkit from printing the plugin.yml usage text, even after
		// an error.
		return true;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links, so a name like ../x cannot point outside
	 * the folder. The trailing separator keeps a sibling such as EasyShortcutOld from matching the
	 * prefix. On IOException the result is false and the caller skips deletion.
	 */
	private static boolean isInsidePluginFolder(File file) {
		try {
			String base = new File(System.getProperty("user.dir") + "/plugins/EasyShortcut/").getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Prints nothing for senders without easyshortcut.help, so for them the error catches above
	 * show only their one-line message.
	 */
	public void helpMenu(CommandSender sender) {
		if(sender.hasPermission("easyshortcut.help")) {
			sender.sendMessage(ChatColor.GOLD + "--- " + ChatColor.YELLOW + "Help menu EasyShortcut " + ChatColor.GOLD + "---");
			sender.sendMessage(ChatColor.GOLD + "* " + ChatColor.YELLOW + "/easyshortcut add [text to replace] [new text] " + ChatColor.GOLD + ": create a new shortcut");
			sender.sendMessage(ChatColor.GOLD + "* " + ChatColor.YELLOW + "/easyshortcut cost [name] [cost] " + ChatColor.GOLD + ": set cost of a shortcut (default is 0)");
			sender.sendMessage(ChatColor.GOLD + "* " + ChatColor.YELLOW + "/easyshortcut remove [name] " + ChatColor.GOLD + ": remove a shortcut");
			sender.sendMessage(ChatColor.GOLD + "* " + ChatColor.YELLOW + "/easyshortcut list " + ChatColor.GOLD + ": show you all shortcut you've added");
			sender.sendMessage(ChatColor.GOLD + "* " + ChatColor.YELLOW + "/easyshortcut variables " + ChatColor.GOLD + ": show you all available variables");
			sender.sendMessage(ChatColor.GOLD + "* " + ChatColor.YELLOW + "/easyshortcut permissions list " + ChatColor.GOLD + ": show you all available permissions");
			sender.sendMessage(ChatColor.GOLD + "* " + ChatColor.YELLOW + "/easyshortcut permissions add [name] [permission] " + ChatColor.GOLD + ": add a permission to a shortcut");
			sender.sendMessage(ChatColor.GOLD + "* " + ChatColor.YELLOW + "/easyshortcut help " + ChatColor.GOLD + ": show you the help menu");
		}

	}

}
