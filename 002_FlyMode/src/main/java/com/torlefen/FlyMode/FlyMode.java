/*
 * Handles the flyon, flyoff and fly commands, which grant, revoke or toggle flight for the issuer,
 * for one named online player, or (for flyon and flyoff) for every online player. Grants persist
 * as UUID strings in the config list "allowfly": each change edits that list, writes it back with
 * set and saves the file at once. onEnable must run first. It loads the config, copies defaults
 * in, registers JoinQuitEvent and reads the useactionbar flag that every later message path
 * branches on. Every message text comes from a Config.* key, with & color codes translated and
 * %player% replaced before it is sent through chat or ActionBar.sendActionBar.
 */
package com.torlefen.FlyMode;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class FlyMode extends JavaPlugin {
	/**
	 * Set in onEnable and cleared in onDisable, so it is null before enable and after disable.
	 * onCommand never reads this field and goes through getConfig() instead, so only static
	 * readers elsewhere depend on it.
	 */
	public static FileConfiguration config;
	/**
	 * Copied once from Config.useactionbar during onEnable. Editing the file while the server runs
	 * has no effect until the plugin is enabled again. When true, player issuers and targets get
	 * ActionBar.sendActionBar output instead of chat.
	 */
	public boolean useactionbar;

	@Override
	public void onEnable() {
		super.onEnable();
		config = getConfig();
		// copyDefaults(true) merges the plugin's bundled default values into the loaded config,
		// and the saveConfig that follows writes any missing keys to disk. This is how the
		// Config.* message keys read in onCommand come to exist in the file.
		getConfig().options().copyDefaults(true);
		saveConfig();
		PluginManager pm = Bukkit.getPluginManager();
		// Registers the JoinQuitEvent listener with this plugin as its owner, so its handlers stay
		// active for as long as the plugin is enabled.
		pm.registerEvents(new JoinQuitEvent(), this);
		System.out.println("[FlyMode] Plugin loaded!");
		// getBoolean yields false when the key is absent, so a config without Config.useactionbar
		// falls back to chat messages.
		if (config.getBoolean("Config.useactionbar")) {
			useactionbar = true;
		} else {
			useactionbar = false;
		}

	}

	@Override
	public void onDisable() {
		// Drops the static reference, so any code that reads FlyMode.config after disable sees
		// null rather than the old configuration object.
		config = null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// player stays null for any sender that is not a Player, such as the console. The null
		// check is what selects the console branch of each command below.
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
		}
		// Starts true and is set false when an online name matches. Every match returns straight
		// away, so checkplayer still being true after a loop means no online player had the
		// requested name.
		boolean checkplayer = true;

		// The three command names are checked in order, each case-insensitively. A handled path
		// returns from inside its block, and anything else falls through to the final return.
		if (command.getName().equalsIgnoreCase("flyon")) {
			// Holds the persisted UUID strings. The list is changed locally and only reaches the
			// config through set, and only reaches disk through saveConfig, so both calls must
			// follow every add or remove.
			List<String> allowfly = getConfig().getStringList("allowfly");

			// Console command
			if (player == null) {
				// Arguments
				if (args.length == 1) {
					// Set fly to all
					if (args[0].equalsIgnoreCase("-all")) {
						// Console -all: every online player gets flight, but the list is written
						// and saved only for players not already listed. For example, with 3
						// players online and 1 already listed, the file is saved twice while all 3
						// get setAllowFlight(true).
						for (Player current : getServer().getOnlinePlayers()) {
							String uuidst = current.getUniqueId().toString();
							// The contains guard keeps each UUID in the list at most once. flyoff
							// removes through List.remove(Object), which drops only the first
							// occurrence, so a duplicate would leave the player still listed after
							// revocation.
							if (!allowfly.contains(uuidst)) {
								allowfly.add(uuidst);
								getConfig().set("allowfly", allowfly);
								saveConfig();
							}
							// setAllowFlight(true) only permits flight; the player still has to
							// start flying themselves.
							current.setAllowFlight(true);
							// On the console paths the issuing sender gets chat in both branches.
							// useactionbar changes only how the target is told.
							if (useactionbar) {
								// Each message is built in two steps: %player% is replaced by the
								// target's name, then & codes become color codes. For example,
								// "&aFlight enabled for %player%" with target Steve becomes a
								// green "Flight enabled for Steve".
								sender.sendMessage(
										ChatColor.translateAlternateColorCodes('&', getConfig()
												.getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
								ActionBar.sendActionBar(current,
										ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
								current.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
							}
						}

						// true is returned even when nobody is online, so Bukkit never prints the
						// command's usage text from plugin.yml.
						return true;
					} else {
						// Set fly to player
						for (Player current : getServer().getOnlinePlayers()) {
							// Names are matched ignoring case, so "steve" finds Steve. The first
							// match is changed and the method returns at once.
							if (current.getName().equalsIgnoreCase(args[0])) {
								checkplayer = false;
								String uuidst = current.getUniqueId().toString();
								if (!allowfly.contains(uuidst)) {
									allowfly.add(uuidst);
									getConfig().set("allowfly", allowfly);
									saveConfig();
								}
								current.setAllowFlight(true);
								if (useactionbar) {
									sender.sendMessage(
											ChatColor.translateAlternateColorCodes('&', getConfig()
													.getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
									ActionBar.sendActionBar(current,
											ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
									current.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
								}

								return true;
							}
						}
						// Reached only when no online name matched. Note that %player% is filled
						// with the issuing sender's name here, not with the requested name.
						if (checkplayer) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									getConfig().getString("Config.Player_not_exist").replace("%player%", sender.getName())));
							return true;
						} else {
							return true;
						}
					}
				} else {
					// The console has no self form, so zero arguments, or two or more, print this
					// fixed usage line without touching the config.
					sender.sendMessage("§cUsage: /flyon <name> or /flyon -all");
					return true;
				}
			}
			// Player command
			else {
				// Permissions have two levels: flymode.flyon covers the self form, and
				// flymode.flyon.name is also required to target others or -all. A player without
				// the base node is denied before the .name node is ever checked.
				if (player.hasPermission("flymode.flyon")) {
					// Arguments
					if (args.length == 1) {
						if (player.hasPermission("flymode.flyon.name")) {

							// Set fly to all
							if (args[0].equalsIgnoreCase("-all")) {
								// When a player runs -all with the action bar on, both the issuer
								// and each target get action-bar messages. The issuer is also
								// online, so they receive one Fly_other_player_enabled message per
								// player plus their own Fly_enabled.
								for (Player current : getServer().getOnlinePlayers()) {
									String uuidst = current.getUniqueId().toString();
									if (!allowfly.contains(uuidst)) {
										allowfly.add(uuidst);
										getConfig().set("allowfly", allowfly);
										saveConfig();
									}
									current.setAllowFlight(true);
									if (useactionbar) {
										ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
										ActionBar.sendActionBar(current,
												ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
									} else {
										sender.sendMessage(
												ChatColor.translateAlternateColorCodes('&', getConfig()
														.getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
										current.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
									}
								}

								return true;
							} else {
								// Set fly to player
								for (Player current : getServer().getOnlinePlayers()) {
									if (current.getName().equalsIgnoreCase(args[0])) {
										checkplayer = false;
										String uuidst = current.getUniqueId().toString();
										if (!allowfly.contains(uuidst)) {
											allowfly.add(uuidst);
											getConfig().set("allowfly", allowfly);
											saveConfig();
										}
										current.setAllowFlight(true);
										if (useactionbar) {
											ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
											ActionBar.sendActionBar(current,
													ChatColor.translateAlternateColorCodes('&',
															getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
										} else {
											sender.sendMessage(
													ChatColor.translateAlternateColorCodes('&', getConfig()
															.getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
											current.sendMessage(ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
										}

										return true;
									}
								}
								// For a player issuer, the not-found message uses the same channel
								// choice as the other messages, with %player% set to the issuer's
								// own name.
								if (checkplayer) {
									if (useactionbar) {
										ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Player_not_exist").replace("%player%", player.getName())));
										return true;
									} else {
										player.sendMessage(
												ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Player_not_exist")
														.replace("%player%", player.getName())));
										return true;
									}
								}
							}

						} else {
							// The issuer holds flymode.flyon but lacks flymode.flyon.name, so
							// neither the list nor anyone's flight changes.
							if (useactionbar) {
								ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("Config.No_Permissions").replace("%player%", player.getName())));
								return true;
							} else {
								player.sendMessage(
										ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.No_Permissions")
												.replace("%player%", player.getName())));
								return true;
							}
						}
					}

					// Set fly allow to yourself
					else {
						// Self grant uses the same add-if-absent, set and save sequence as the
						// target paths. It sends only Fly_enabled, with no second "other player"
						// message.
						String uuidst = player.getUniqueId().toString();
						if (!allowfly.contains(uuidst)) {
							allowfly.add(uuidst);
							getConfig().set("allowfly", allowfly);
							saveConfig();
						}
						player.setAllowFlight(true);
						if (useactionbar) {
							ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
									getConfig().getString("Config.Fly_enabled").replace("%player%", player.getName())));
							return true;
						} else {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									getConfig().getString("Config.Fly_enabled").replace("%player%", player.getName())));
							return true;
						}
					}

				} else {
					// Without the base permission, every form is denied, including the self form.
					if (useactionbar) {
						ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
								getConfig().getString("Config.No_Permissions").replace("%player%", player.getName())));
						return true;
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								getConfig().getString("Config.No_Permissions").replace("%player%", player.getName())));
						return true;
					}
				}

			}
		}
		// flyoff mirrors flyon with remove in place of add and setAllowFlight(false) in place of
		// true. It uses the same permission layout under flymode.flyoff and flymode.flyoff.name.
		if (command.getName().equalsIgnoreCase("flyoff")) {
			List<String> allowfly = getConfig().getStringList("allowfly");

			// Console command
			if (player == null) {
				// Arguments
				if (args.length == 1) {
					// Set fly off to all
					if (args[0].equalsIgnoreCase("-all")) {
						for (Player current : getServer().getOnlinePlayers()) {
							String uuidst = current.getUniqueId().toString();
							// The contains guard skips the list edit and the disk write for
							// unlisted players, but their flight is still switched off on the next
							// step. A player whose flight came from somewhere else is revoked as
							// well.
							if (allowfly.contains(uuidst)) {
								allowfly.remove(uuidst);
								getConfig().set("allowfly", allowfly);
								saveConfig();
							}
							current.setAllowFlight(false);
							if (useactionbar) {
								sender.sendMessage(
										ChatColor.translateAlternateColorCodes('&', getConfig()
												.getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
								ActionBar.sendActionBar(current,
										ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
								current.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
							}
						}

						return true;
					} else {
						// Set fly off to player
						for (Player current : getServer().getOnlinePlayers()) {
							if (current.getName().equalsIgnoreCase(args[0])) {
								checkplayer = false;
								String uuidst = current.getUniqueId().toString();
								if (allowfly.contains(uuidst)) {
									allowfly.remove(uuidst);
									getConfig().set("allowfly", allowfly);
									saveConfig();
								}
								current.setAllowFlight(false);
								if (useactionbar) {
									sender.sendMessage(
											ChatColor.translateAlternateColorCodes('&', getConfig()
													.getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
									ActionBar.sendActionBar(current,
											ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
									current.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
								}

								return true;
							}
						}
						if (checkplayer) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									getConfig().getString("Config.Player_not_exist").replace("%player%", sender.getName())));
							return true;
						} else {
							return true;
						}
					}
				} else {
					sender.sendMessage("§cUsage: /flyoff <name> or /flyoff -all");
					return true;
				}
			}
			// Player command
			else {
				if (player.hasPermission("flymode.flyoff")) {
					// Arguments
					if (args.length == 1) {
						// As with flyon, targeting another player or -all needs
						// flymode.flyoff.name on top of flymode.flyoff.
						if (player.hasPermission("flymode.flyoff.name")) {

							// Set fly off to all
							if (args[0].equalsIgnoreCase("-all")) {
								for (Player current : getServer().getOnlinePlayers()) {
									String uuidst = current.getUniqueId().toString();
									if (allowfly.contains(uuidst)) {
										allowfly.remove(uuidst);
										getConfig().set("allowfly", allowfly);
										saveConfig();
									}
									current.setAllowFlight(false);
									if (useactionbar) {
										ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
										ActionBar.sendActionBar(current,
												ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
									} else {
										sender.sendMessage(
												ChatColor.translateAlternateColorCodes('&', getConfig()
														.getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
										current.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
									}
								}

								return true;
							} else {
								// Set fly off to player
								for (Player current : getServer().getOnlinePlayers()) {
									if (current.getName().equalsIgnoreCase(args[0])) {
										checkplayer = false;
										String uuidst = current.getUniqueId().toString();
										if (allowfly.contains(uuidst)) {
											allowfly.remove(uuidst);
											getConfig().set("allowfly", allowfly);
											saveConfig();
										}
										current.setAllowFlight(false);
										if (useactionbar) {
											ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
											ActionBar.sendActionBar(current,
													ChatColor.translateAlternateColorCodes('&',
															getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
										} else {
											player.sendMessage(
													ChatColor.translateAlternateColorCodes('&', getConfig()
															.getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
											current.sendMessage(ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
										}

										return true;
									}
								}
								if (checkplayer) {
									if (useactionbar) {
										ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Player_not_exist").replace("%player%", player.getName())));
										return true;
									} else {
										player.sendMessage(
												ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Player_not_exist")
														.replace("%player%", player.getName())));
										return true;
									}
								}
							}

						} else {
							if (useactionbar) {
								ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("Config.No_Permissions").replace("%player%", player.getName())));
								return true;
							} else {
								player.sendMessage(
										ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.No_Permissions")
												.replace("%player%", player.getName())));
								return true;
							}
						}
					}

					// Set fly off yourself
					else {
						String uuidst = player.getUniqueId().toString();
						if (allowfly.contains(uuidst)) {
							allowfly.remove(uuidst);
							getConfig().set("allowfly", allowfly);
							saveConfig();
						}
						player.setAllowFlight(false);
						if (useactionbar) {
							ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
									getConfig().getString("Config.Fly_disabled").replace("%player%", player.getName())));
							return true;
						} else {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									getConfig().getString("Config.Fly_disabled").replace("%player%", player.getName())));
							return true;
						}
					}

				} else {
					if (useactionbar) {
						ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
								getConfig().getString("Config.No_Permissions").replace("%player%", player.getName())));
						return true;
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								getConfig().getString("Config.No_Permissions").replace("%player%", player.getName())));
						return true;
					}
				}

			}
		}
		// fly toggles instead of setting a direction. The direction comes from the target's live
		// getAllowFlight value, not from list membership, so the list and the live state can
		// disagree and the toggle follows the live state.
		if (command.getName().equalsIgnoreCase("fly")) {

			List<String> allowfly = getConfig().getStringList("allowfly");

			// Console command
			if (player == null) {
				// Arguments
				if (args.length == 1) {
					// Toggle fly for player
					for (Player current : getServer().getOnlinePlayers()) {
						if (current.getName().equalsIgnoreCase(args[0])) {
							checkplayer = false;
							String uuidst = current.getUniqueId().toString();

							// Three cases follow. If flight is off and the UUID is listed, flight
							// is enabled with no save. If flight is off and the UUID is unlisted,
							// the UUID is added, saved, and flight is enabled. If flight is on,
							// the UUID is removed, saved, and flight is disabled. For example, a
							// listed player whose flight is currently false takes the first case
							// and causes no disk write.
							if (!current.getAllowFlight()) {
								if (allowfly.contains(uuidst)) {
									current.setAllowFlight(true);
									if (useactionbar) {
										sender.sendMessage(
												ChatColor.translateAlternateColorCodes('&', getConfig()
														.getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
										ActionBar.sendActionBar(current,
												ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
									} else {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
										current.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
									}
								} else {
									allowfly.add(uuidst);
									getConfig().set("allowfly", allowfly);
									saveConfig();
									current.setAllowFlight(true);
									if (useactionbar) {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig()
												.getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
										ActionBar.sendActionBar(current,
												ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
									} else {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
										current.sendMessage(ChatColor.translateAlternateColorCodes('&',
												getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
									}
								}
							} else {
								// There is no contains check here. List.remove on an absent UUID
								// leaves the list unchanged, but set and saveConfig still run.
								allowfly.remove(uuidst);
								getConfig().set("allowfly", allowfly);
								saveConfig();
								current.setAllowFlight(false);
								if (useactionbar) {
									sender.sendMessage(
											ChatColor.translateAlternateColorCodes('&', getConfig()
													.getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
									ActionBar.sendActionBar(current,
											ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
									current.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
								}
							}
							return true;
						}
					}
					if (checkplayer) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								getConfig().getString("Config.Player_not_exist").replace("%player%", sender.getName())));
						return true;
					} else {
						return true;
					}
				} else {
					// The console has no self toggle, so any argument count other than one prints
					// this usage line.
					sender.sendMessage("§cUsage: /fly <name>");
					return true;
				}

			}
			// Player command
			else {
				// Uses the same two-level layout: flymode.fly for self-toggle, and
				// flymode.fly.name to toggle a named player. fly has no -all form, so a literal
				// "-all" is treated as a player name.
				if (player.hasPermission("flymode.fly")) {
					// Arguments
					if (args.length == 1) {
						if (player.hasPermission("flymode.fly.name")) {
							// Toggle fly for player
							for (Player current : getServer().getOnlinePlayers()) {
								if (current.getName().equalsIgnoreCase(args[0])) {
									checkplayer = false;
									String uuidst = current.getUniqueId().toString();
									// Uses the same three-way choice as the console toggle. The
									// only difference is that, with the action bar on, the issuer
									// is told through the action bar rather than chat.
									if (!current.getAllowFlight()) {
										if (allowfly.contains(uuidst)) {
											current.setAllowFlight(true);
											if (useactionbar) {
												ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
												ActionBar.sendActionBar(current,
														ChatColor.translateAlternateColorCodes('&',
																getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
											} else {
												sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
												current.sendMessage(ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
											}
										} else {
											allowfly.add(uuidst);
											getConfig().set("allowfly", allowfly);
											saveConfig();
											current.setAllowFlight(true);
											if (useactionbar) {
												ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
												ActionBar.sendActionBar(current,
														ChatColor.translateAlternateColorCodes('&',
																getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
											} else {
												sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_other_player_enabled").replace("%player%", current.getName())));
												current.sendMessage(ChatColor.translateAlternateColorCodes('&',
														getConfig().getString("Config.Fly_enabled").replace("%player%", current.getName())));
											}
										}
									} else {
										allowfly.remove(uuidst);
										getConfig().set("allowfly", allowfly);
										saveConfig();
										current.setAllowFlight(false);
										if (useactionbar) {
											ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
											ActionBar.sendActionBar(current,
													ChatColor.translateAlternateColorCodes('&',
															getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
										} else {
											player.sendMessage(
													ChatColor.translateAlternateColorCodes('&', getConfig()
															.getString("Config.Fly_other_player_disabled").replace("%player%", current.getName())));
											current.sendMessage(ChatColor.translateAlternateColorCodes('&',
													getConfig().getString("Config.Fly_disabled").replace("%player%", current.getName())));
										}
									}
									return true;
								}
							}
							// Reached only when no online name matched. %player% is filled with
							// the issuer's name.
							if (checkplayer) {
								if (useactionbar) {
									ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Player_not_exist").replace("%player%", player.getName())));
									return true;
								} else {
									player.sendMessage(
											ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.Player_not_exist")
													.replace("%player%", player.getName())));
									return true;
								}
							} else {
								return true;
							}
						} else {
							if (useactionbar) {
								ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("Config.No_Permissions").replace("%player%", player.getName())));
								return true;
							} else {
								player.sendMessage(
										ChatColor.translateAlternateColorCodes('&', getConfig().getString("Config.No_Permissions")
												.replace("%player%", player.getName())));
								return true;
							}
						}
					}

					// Toggle fly for yourself
					else {
						String uuidst = player.getUniqueId().toString();
						// Self toggle follows the same three cases as the target toggle. If the
						// UUID is already listed and flight is off, flight is enabled without
						// saving.
						if (!player.getAllowFlight()) {
							if (allowfly.contains(uuidst)) {
								player.setAllowFlight(true);
								if (useactionbar) {
									ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_enabled").replace("%player%", player.getName())));
									return true;
								} else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_enabled").replace("%player%", player.getName())));
									return true;
								}
							} else {
								allowfly.add(uuidst);
								getConfig().set("allowfly", allowfly);
								saveConfig();
								player.setAllowFlight(true);
								if (useactionbar) {
									ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_enabled").replace("%player%", player.getName())));
									return true;
								} else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											getConfig().getString("Config.Fly_enabled").replace("%player%", player.getName())));
									return true;
								}
							}
						} else {
							// Disabling always saves, even when the UUID was never in the list.
							allowfly.remove(uuidst);
							getConfig().set("allowfly", allowfly);
							saveConfig();

							player.setAllowFlight(false);
							if (useactionbar) {
								ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("Config.Fly_disabled").replace("%player%", player.getName())));
								return true;
							} else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										getConfig().getString("Config.Fly_disabled").replace("%player%", player.getName())));
								return true;
							}

						}
					}

				} else {
					if (useactionbar) {
						ActionBar.sendActionBar(player, ChatColor.translateAlternateColorCodes('&',
								getConfig().getString("Config.No_Permissions").replace("%player%", player.getName())));
						return true;
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								getConfig().getString("Config.No_Permissions").replace("%player%", player.getName())));
						return true;
					}
				}
			}

		}
		// Reached only when the command name matches none of the three. Returning true stops
		// Bukkit from showing any usage text.
		return true;

	}

}
