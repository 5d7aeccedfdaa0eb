package com.torlefen.FlyMode;

import org.bukkit.entity.Player;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

public class ActionBar {

	/**
	 * Shows the text, with its colour codes, in the player's action bar above the hotbar instead of
	 * in the chat.
	 */
	public static void sendActionBar(Player player, String message) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
	}

}
