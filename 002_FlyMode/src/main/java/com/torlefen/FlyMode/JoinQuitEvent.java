package com.torlefen.FlyMode;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinQuitEvent implements Listener {

	/**
	 * A joining player whose UUID is in the stored allowfly list may fly again, so flight granted by
	 * /flyon or /fly outlasts leaving the server.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		if (FlyMode.config.getStringList("allowfly").contains(player.getUniqueId().toString())) {
			player.setAllowFlight(true);
		}
	}

}
