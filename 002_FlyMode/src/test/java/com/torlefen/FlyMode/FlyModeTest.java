package com.torlefen.FlyMode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/** FlyMode 2, loaded by the stand-in server from its plugin.yml and driven by console lines. */
class FlyModeTest {
	@TempDir
	File dir;
	private File configFile;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void start() throws Exception {
		configFile = new File(dir, "plugins/FlyMode/config.yml");
		server = new StandInServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(new File("target/classes"));
	}

	/** What the server prints for these console lines. */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private static Map<String, Object> yaml(File file) throws Exception {
		try (FileReader in = new FileReader(file, StandardCharsets.UTF_8)) {
			return new Yaml().load(in);
		}
	}

	/** The allowfly list in plugins/FlyMode/config.yml. */
	private List<Object> allowfly() throws Exception {
		return (List<Object>) yaml(configFile).get("allowfly");
	}

	private static String uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	@Test
	void enablingWritesTheDefaults() throws Exception {
		// Enabling alone must leave a config.yml equal, value for value, to the bundled defaults
		// in target/classes.
		assertEquals(yaml(new File("target/classes/config.yml")), yaml(configFile));
	}

	@Test
	void flyonGrantsAndStores() throws Exception {
		run("join Alice flymode.flyon flymode.flyon.name", "join Bob", "join Carol");
		assertEquals("[Alice] may fly: true\n[Alice] §aFlyMode enabled!\n", run("Alice: /flyon"));
		assertEquals("[Bob] may fly: true\n[Alice] §aFlyMode from Bob enabled!\n[Bob] §aFlyMode enabled!\n",
				run("Alice: /flyon Bob"));
		// From the console the confirmation has no [name] prefix and comes before the target's own
		// message, and it names the player as Carol although "carol" was typed.
		assertEquals("[Carol] may fly: true\n§aFlyMode from Carol enabled!\n[Carol] §aFlyMode enabled!\n", run("flyon carol"));
		run("join Dave");
		// -all touches every online player, so only the newly joined player's lines are looked for
		// within the larger output.
		assertTrue(run("Alice: /flyon -all").contains("[Dave] may fly: true\n[Alice] §aFlyMode from Dave enabled!\n"));
		run("join Erin");
		assertTrue(run("flyon -all").contains("[Erin] may fly: true\n§aFlyMode from Erin enabled!\n"));
		// Each player is stored once, in the order first granted, even though Alice, Bob and Carol
		// were granted again by -all.
		assertEquals(List.of(uuid("Alice"), uuid("Bob"), uuid("Carol"), uuid("Dave"), uuid("Erin")), allowfly());
		// The game may take flight from listed players, as on a game mode change; /flyon gives it back.
		server.getOnlinePlayers().forEach(current -> current.setAllowFlight(false));
		assertEquals("[Alice] may fly: true\n[Alice] §aFlyMode enabled!\n", run("Alice: /flyon"));
		assertEquals("[Bob] may fly: true\n[Alice] §aFlyMode from Bob enabled!\n[Bob] §aFlyMode enabled!\n",
				run("Alice: /flyon Bob"));
	}

	@Test
	void flyoffTakesAwayFlightAndEntry() throws Exception {
		run("join Alice flymode.flyoff flymode.flyoff.name", "join Bob", "join Carol", "join Dave", "flyon -all");
		assertEquals("[Alice] may fly: false\n[Alice] §cFlyMode disabled!\n", run("Alice: /flyoff"));
		assertEquals("[Bob] may fly: false\n[Alice] §cFlyMode from Bob disabled!\n[Bob] §cFlyMode disabled!\n",
				run("Alice: /flyoff Bob"));
		assertEquals("[Carol] may fly: false\n§cFlyMode from Carol disabled!\n[Carol] §cFlyMode disabled!\n", run("flyoff Carol"));
		// Flyoff removes the target's entry whoever issues it, so only Dave remains.
		assertEquals(List.of(uuid("Dave")), allowfly());
		assertTrue(run("flyoff -all").contains("[Dave] may fly: false\n§cFlyMode from Dave disabled!\n"));
		assertEquals(List.of(), allowfly());
		// Listing Dave again checks that a player's flyoff -all empties the list too, not only the
		// console's.
		run("flyon Dave");
		assertTrue(run("Alice: /flyoff -all").contains("[Dave] may fly: false\n[Alice] §cFlyMode from Dave disabled!\n"));
		assertEquals(List.of(), allowfly());
	}

	@Test
	void flyTogglesAndTheListFollows() throws Exception {
		run("join Alice flymode.fly flymode.fly.name", "join Bob");
		assertEquals("[Alice] may fly: true\n[Alice] §aFlyMode enabled!\n", run("Alice: /fly"));
		assertEquals(List.of(uuid("Alice")), allowfly());
		assertEquals("[Alice] may fly: false\n[Alice] §cFlyMode disabled!\n", run("Alice: /fly"));
		assertEquals(List.of(), allowfly());
		assertEquals("[Bob] may fly: true\n[Alice] §aFlyMode from Bob enabled!\n[Bob] §aFlyMode enabled!\n", run("Alice: /fly Bob"));
		assertEquals(List.of(uuid("Bob")), allowfly());
		assertEquals("[Bob] may fly: false\n§cFlyMode from Bob disabled!\n[Bob] §cFlyMode disabled!\n", run("fly Bob"));
		assertEquals(List.of(), allowfly());
	}

	@Test
	void joiningRestoresStoredFlight() throws Exception {
		run("join Bob", "flyon Bob", "quit Bob");
		// stop runs onDisable, and start builds a new server and plug-in over the same folder, so
		// only what was saved in config.yml survives.
		server.stop();
		start();
		// Bob is listed, so joining grants flight, as the may fly line shows; the unlisted Carol
		// joins silently.
		assertEquals("[Bob] may fly: true\n", run("join Bob"));
		assertEquals("", run("join Carol"));
	}

	@Test
	void actionBarTakesThePlayersMessages() throws Exception {
		server.stop();
		// Written while the server is stopped, this file sets only useactionbar; every other value
		// still falls back to the bundled defaults.
		Files.writeString(configFile.toPath(), "Config:\n  useactionbar: true\n");
		start();
		run("join Alice flymode.fly");
		assertEquals("[Alice] may fly: true\n[Alice action bar] §aFlyMode enabled!\n", run("Alice: /fly"));
		// Only messages to the target move to the action bar; the console's confirmation is still
		// printed as a plain line.
		assertEquals("[Alice] may fly: false\n§cFlyMode from Alice disabled!\n[Alice action bar] §cFlyMode disabled!\n",
				run("fly Alice"));
	}

	@Test
	void consoleUsageAndUnknownNames() throws Exception {
		run("join Alice flymode.flyon flymode.flyon.name");
		assertEquals("§cUsage: /flyon <name> or /flyon -all\n§cUsage: /flyoff <name> or /flyoff -all\n§cUsage: /fly <name>\n",
				run("flyon", "flyoff", "fly"));
		assertEquals("§cPlayer does not exist!\n§cPlayer does not exist!\n§cPlayer does not exist!\n",
				run("flyon Nobody", "flyoff Nobody", "fly Nobody"));
		assertEquals("[Alice] §cPlayer does not exist!\n", run("Alice: /flyon Nobody"));
	}

	@Test
	void noPermissions() throws Exception {
		run("join Alice flymode.flyon flymode.flyoff flymode.fly", "join Bob");
		assertEquals("[Bob] §cNo Permissions!\n".repeat(3), run("Bob: /flyon", "Bob: /flyoff", "Bob: /fly"));
		// The base permissions are not enough to name another player; each command needs its .name
		// permission for that.
		assertEquals("[Alice] §cNo Permissions!\n".repeat(3), run("Alice: /flyon Bob", "Alice: /flyoff Bob", "Alice: /fly Bob"));
	}
}
