/*
 * Stand-in for a Bukkit server (see README.md): no game runs here. It loads one plug-in jar as a
 * server does and drives it from console lines: join NAME [PERMISSION ...], quit NAME,
 * NAME: /COMMAND ARGS..., COMMAND ARGS... (as the console), and stop.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public class StandInServer implements Server {
	private final File root;
	private final PrintStream out;
	private final List<Player> players = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;
	private Set<String> commands;

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	/** A server whose working directory is root, printing to out. */
	public StandInServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.console(line);
		}
		server.stop();
	}

	/** Loads a plug-in jar (or classes folder) by its plugin.yml and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(root, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Runs one console line. */
	public void console(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join")) {
			Player player = new OnlinePlayer(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
			players.add(player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("quit")) {
			players.removeIf(player -> player.getName().equals(words[1]));
		} else if (words[0].endsWith(":")) {
			String name = words[0].substring(0, words[0].length() - 1);
			command(players.stream().filter(player -> player.getName().equals(name)).findFirst().orElseThrow(),
					Arrays.copyOfRange(words, 1, words.length));
		} else {
			command(console, words);
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		// Only names under commands in plugin.yml match, case-sensitively and with no aliases, and
		// a false return from onCommand is ignored, whereas Bukkit matches case-insensitively,
		// resolves aliases and sends the usage message on false.
		if (commands.contains(label)) {
			plugin.onCommand(sender, new Command(label) {
			}, label, Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command");
		}
	}

	@Override
	public List<Player> getOnlinePlayers() {
		return players;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** A player online with exactly the permissions given, who prints what reaches them. */
	private class OnlinePlayer implements Player {
		private final String name;
		private final Set<String> permissions;
		private boolean allowFlight;

		OnlinePlayer(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public String getName() {
			return name;
		}

		public boolean hasPermission(String permission) {
			// Only the exact permissions given at join count, so op status, plugin.yml permission
			// defaults and child permissions grant nothing here, unlike Bukkit.
			return permissions.contains(permission);
		}

		public boolean getAllowFlight() {
			return allowFlight;
		}

		public void setAllowFlight(boolean flight) {
			if (flight != allowFlight) {
				out.println("[" + name + "] may fly: " + flight);
			}
			allowFlight = flight;
		}

		/** The UUID an offline-mode server gives this name. */
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		public Spigot spigot() {
			return new Spigot() {
				@Override
				public void sendMessage(ChatMessageType position, BaseComponent... components) {
					String where = position.name().toLowerCase().replace('_', ' ');
					out.println("[" + name + " " + where + "] " + BaseComponent.toLegacyText(components));
				}
			};
		}
	}
}
