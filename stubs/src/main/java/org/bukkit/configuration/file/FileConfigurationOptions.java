// Stand-in for Bukkit's FileConfigurationOptions (see README.md).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	boolean copyDefaults;

	/** When true, saving writes each default that the configuration lacks into the file. */
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
