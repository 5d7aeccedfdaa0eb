// Stand-in for Bukkit's JavaPlugin (see README.md): a plug-in's main class, with its server and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File configFile;
	private FileConfiguration config;

	/** The stand-in's own: how the stand-in server hands a plug-in it has created its server and data folder. */
	public final void init(Server server, File dataFolder) {
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	/** The data folder's config.yml, read once, with the plug-in's own config.yml as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				config = new FileConfiguration(configFile, getClass().getClassLoader().getResource("config.yml"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
