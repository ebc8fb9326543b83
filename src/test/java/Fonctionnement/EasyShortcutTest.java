/*
 * Runs end-to-end tests of the EasyShortcut plug-in jar. Before each test the jar is copied into a
 * fresh plugins folder that user.dir points at. run then feeds scripted console lines to
 * Server.main and returns all it printed; each call is one full start-to-stop that ends with
 * onDisable on every plug-in. Tests that call run twice keep the same folder, so only what the
 * plug-in wrote to disk carries over to the second start.
 */
package Fonctionnement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts the stand-in server (stubs/) in a temporary folder whose plugins/ holds target/EasyShortcut.jar, types console lines and reads what it prints.
public class EasyShortcutTest {
	/**
	 * Made absolute when the class loads, before any test changes user.dir; the jar must already
	 * be built there or Files.copy fails.
	 */
	private static final Path PLUGIN = Paths.get("target", "EasyShortcut.jar").toAbsolutePath();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void installPlugin() throws Exception {
		Files.copy(PLUGIN, folder.newFolder("plugins").toPath().resolve("EasyShortcut.jar"));
		// Server.main looks for plugins under this property rather than the process working
		// directory.
		System.setProperty("user.dir", folder.getRoot().getPath());
	}

	private String run(String... lines) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// No trailing stop line is needed: when readLine reaches the end of this stream the loop
		// ends and plug-ins are disabled.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Server.main(new String[0]);
		} finally {
			// Restored in finally so a throwing server doesn't leave later tests on the swapped
			// streams.
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	private static void assertPrinted(String output, int times, String text) {
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
		// occurrences even at the very end: "a-b-" split on "-" gives three pieces, so two.
		// Pattern.quote keeps brackets and percent signs literal.
		assertEquals(output, times, output.split(Pattern.quote(text), -1).length - 1);
	}

	private File saved(String name) {
		return new File(folder.getRoot(), "plugins/EasyShortcut/" + name + ".save");
	}

	@Test
	public void disableSavesShortcutsAndEnableLoadsThemBack() throws Exception {
		String output = run("easyshortcut add hi Hello", "easyshortcut permissions add hi my.perm", "easyshortcut cost hi 2");
		assertPrinted(output, 1, "[EasyShortcuts] Plugin actif !");
		assertPrinted(output, 1, "[EasyShortcuts] Plugin desactive !");
		String save = new String(Files.readAllBytes(saved("hi").toPath()), StandardCharsets.UTF_8);
		assertTrue(save, save.contains("MessageSearched: hi") && save.contains("Permission: my.perm") && save.contains("Cost: 2"));

		// Alex is op, so he passes the permission check; with balance 1 against cost 2 he is
		// refused, and with balance 2 his message is replaced, so a balance equal to the cost is
		// enough. Steve is not op, so his text stays hi.
		output = run("op Alex", "eco Alex 1", "chat Alex hi", "eco Alex 2", "chat Alex hi", "eco Steve 5", "chat Steve hi");
		assertPrinted(output, 1, "[Alex] You don't have enough money to send this shortcut !");
		assertPrinted(output, 1, "<Alex> Hello \n");
		assertPrinted(output, 1, "<Steve> hi\n");
	}

	@Test
	public void helpVariablesAndPermissionsListPrintTheirLines() throws Exception {
		String output = run("easyshortcut help", "easyshortcut variables", "easyshortcut permissions list", "easyshortcut", "easyshortcut add hi");
		assertPrinted(output, 2, "--- Help menu EasyShortcut ---");
		assertPrinted(output, 1, "%cancel% : cancel player message (message isn't send)");
		assertPrinted(output, 1, "- easyshortcut.permissionsadd : /easyshortcut permissions add");
		assertPrinted(output, 2, "You have not entered enough parameters !");
	}

	@Test
	public void addCreatesAShortcutOnce() throws Exception {
		String output = run("easyshortcut add hi Hello world", "easyshortcut add hi Bye", "chat Steve hi all");
		assertPrinted(output, 1, "Shortcut created ! You can now use this shortcut by typing hi");
		assertPrinted(output, 1, "This Shortcut already exists ! Please change the text to replace !");
		// The replacement text ends in a space and the space before all is kept, so "Hello world "
		// + " all" gives two spaces.
		assertPrinted(output, 1, "<Steve> Hello world  all");
	}

	@Test
	public void listPrintsEachShortcutName() throws Exception {
		String output = run("easyshortcut add hi Hello", "easyshortcut add yo Hey", "easyshortcut list");
		assertPrinted(output, 1, "\nhi\n");
		assertPrinted(output, 1, "\nyo\n");
	}

	@Test
	public void removeDeletesTheShortcutAndItsFile() throws Exception {
		run("easyshortcut add hi Hello");
		assertTrue(saved("hi").exists());
		String output = run("easyshortcut remove hi", "chat Steve hi");
		assertPrinted(output, 1, "Shortcut have been removed : hi");
		assertPrinted(output, 1, "<Steve> hi");
		assertFalse(saved("hi").exists());
	}

	@Test
	public void permissionLimitsTheShortcutToPlayersWhoHaveIt() throws Exception {
		String output = run("easyshortcut add hi Hello", "easyshortcut permissions add hi my.perm", "op Alex", "chat Alex hi", "chat Steve hi");
		assertPrinted(output, 1, "Permissions added for the hi shortcut !");
		assertPrinted(output, 1, "<Alex> Hello ");
		assertPrinted(output, 1, "<Steve> hi");
	}

	@Test
	public void costIsTakenFromTheBalanceOfPlayersWhoCanPay() throws Exception {
		// With balance 4 and cost 3 the first hi is replaced; the second is refused with 1 left
		// and passes unchanged, as does hi after removal, hence two.
		String output = run("easyshortcut add hi Hello", "easyshortcut cost hi 3", "eco Steve 4", "chat Steve hi", "chat Steve hi",
				"chat Steve bye", "easyshortcut cost hi x", "easyshortcut remove hi", "chat Steve hi");
		assertPrinted(output, 1, "Cost added for the hi shortcut !");
		assertPrinted(output, 1, "<Steve> Hello ");
		assertPrinted(output, 1, "[Steve] You don't have enough money to send this shortcut !");
		assertPrinted(output, 2, "<Steve> hi");
		assertPrinted(output, 1, "<Steve> bye");
		assertPrinted(output, 1, "Please enter an integer !");

		// Read when Server is constructed; with it set the economy is null, so getRegistration
		// finds no provider.
		System.setProperty("no.economy", "true");
		try {
			output = run("easyshortcut add hi Hello", "easyshortcut add yo Hey", "easyshortcut cost yo 1", "chat Steve hi yo");
		} finally {
			System.clearProperty("no.economy");
		}
		assertPrinted(output, 1, "<Steve> Hello  yo");
		assertPrinted(output, 1, "[Steve] You don't have enough money to send this shortcut !");
	}

	@Test
	public void chatReplacementAppliesVariablesEffectsCancelAndCommands() throws Exception {
		String output = run("op Alex", "easyshortcut add st %hp% %maxhp% %food% %x% %y% %z% %level%",
				"easyshortcut add ow ouch %damage%3 %uisound% %anvil% %itembreak% %playerhurt%", "easyshortcut add shh %cancel%",
				"easyshortcut add gg /easyshortcut cost st %level%", "chat Alex st", "chat Alex ow", "chat Alex st", "chat Alex shh please", "chat Alex gg");
		// %hp% and %maxhp% print as doubles and the others as ints: 20.0 20.0 20, then x 0, y 64,
		// z 0 and level 0.
		assertPrinted(output, 1, "<Alex> 20.0 20.0 20 0 64 0 0 ");
		assertPrinted(output, 1, "[Alex] takes 3.0 damage");
		for (String sound : new String[] { "UI_BUTTON_CLICK", "BLOCK_ANVIL_PLACE", "ENTITY_ITEM_BREAK", "ENTITY_PLAYER_HURT" }) {
			assertPrinted(output, 1, "[Alex] hears " + sound);
		}
		assertPrinted(output, 1, "<Alex> ouch ");
		// Damage throws off the main thread and chat handlers run off it, so the 3 damage from ow
		// must run as a queued task; the next st then shows 20 - 3 = 17.0.
		assertPrinted(output, 1, "<Alex> 17.0 20.0");
		assertPrinted(output, 0, "please");
		// gg's text starts with a slash, so it runs as a command sent by Alex, and the reply goes
		// to him instead of the chat.
		assertPrinted(output, 1, "[Alex] Cost added for the st shortcut !");
		assertPrinted(output, 0, "<Alex> gg");
	}

	@Test
	public void shortcutWithSlashIsAlsoACommand() throws Exception {
		String output = run("easyshortcut add /yo Hey %damage%2", "op Alex", "chat Alex /yo", "chat Steve /yo", "yo",
				"easyshortcut remove /yo", "chat Alex /yo");
		// chat Alex /yo is dispatched as the yo command rather than a chat event; Hey and the
		// damage line appear once, so after removal the command sends nothing.
		assertPrinted(output, 1, "<Alex> Hey ");
		assertPrinted(output, 1, "[Alex] takes 2.0 damage");
		assertPrinted(output, 1, "[Steve] You don't have permission to send this command !");
		assertPrinted(output, 1, "Only players can send this command !");
	}
}
