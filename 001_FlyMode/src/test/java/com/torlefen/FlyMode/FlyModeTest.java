package com.torlefen.FlyMode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** FlyMode 1, loaded by the stand-in server from its plugin.yml and driven by console lines. */
class FlyModeTest {
	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void start() throws Exception {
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

	@Test
	void flyTogglesOwnFlight() throws Exception {
		run("join Alice flymode.fly");
		assertEquals("[Alice] may fly: true\n[Alice] §aFlyMode enabled!\n", run("Alice: /fly"));
		assertEquals("[Alice] may fly: false\n[Alice] §cFlyMode disabled!\n", run("Alice: /fly"));
	}

	@Test
	void consoleNamesThePlayer() throws Exception {
		run("join Bob");
		// The console finds Bob from the lowercase "bob", and its confirmation repeats the name as
		// typed rather than the player's own.
		assertEquals("[Bob] may fly: true\n[Bob] §aFlyMode enabled!\nFlyMode from bob enabled!\n", run("fly bob"));
		assertEquals("[Bob] may fly: false\n[Bob] §cFlyMode disabled!\nFlyMode from Bob disabled!\n", run("fly Bob"));
		assertEquals("/fly <name>\nPlayer does not exist!\n", run("fly", "fly Nobody"));
	}

	@Test
	void permissions() throws Exception {
		run("join Alice flymode.fly", "join Bob", "join Carol flymode.fly flymode.fly.name");
		assertEquals("[Bob] §cNo Permissions!\n", run("Bob: /fly"));
		// Holding flymode.fly is not enough to name another player; that also needs
		// flymode.fly.name.
		assertEquals("[Alice] §cNo Permissions!\n", run("Alice: /fly Bob"));
		assertEquals("[Bob] may fly: true\n[Bob] §aFlyMode enabled!\n[Carol] §aFlyMode from Bob enabled!\n", run("Carol: /fly Bob"));
		assertEquals("[Carol] §cPlayer does not exist!\n", run("Carol: /fly Nobody"));
	}
}
