// Stand-in for Bukkit's Plugin (see README.md): what owns a registered listener.
package org.bukkit.plugin;

public interface Plugin {
}
