// Stand-in for Bukkit's Player (see README.md); standin.StandInServer implements it.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends CommandSender {
	boolean getAllowFlight();

	void setAllowFlight(boolean flight);

	UUID getUniqueId();

	Spigot spigot();

	class Spigot {
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
