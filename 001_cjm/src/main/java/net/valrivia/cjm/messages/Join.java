/*
 * Replaces the server's default join announcement with a message picked at random from the
 * plugin's message data and broadcast to everyone. The constructor registers the listener itself,
 * so creating a Join is enough to make it active. On each join the handler picks the first-join
 * list or the regular list depending on whether the player has played before. It then fills the
 * name, display name, prefix and suffix tokens, runs PlaceholderAPI when that plugin is loaded,
 * and skips the broadcast for vanished players. A NullPointerException reruns the selection with
 * empty prefix and suffix, and an IllegalArgumentException ends the handler silently.
 */
package net.valrivia.cjm.messages;

import java.util.List;
import java.util.Random;

import me.clip.placeholderapi.PlaceholderAPI;

import net.valrivia.cjm.Main;
import net.valrivia.cjm.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.PluginManager;

public class Join implements Listener {

	// true if any "vanished" metadata value on the player is set
	private boolean isVanished(Player player) {
		for (MetadataValue meta : player.getMetadata("vanished")) {
			if (meta.asBoolean())
				return true;
		}
		return false;
	}

	/**
	 * Used only to read the enable flags from the main config. The message lists come from the
	 * static Main.messagedata.
	 */
	private Main plugin;

	public Join(Main plugin) {
		this.plugin = plugin;
		// Registration ties this listener to the plugin passed in. Constructing a second Join
		// would register a second handler, and each join would then be broadcast twice.
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The default message is cleared before anything else. Every early return below therefore
		// leaves the join unannounced, whether it comes from a disabled flag, a vanished player or
		// a caught exception.
		e.setJoinMessage("");

		try {
			try {
				// A player with no prior play uses the FirstJoinMessage list and the
				// EnableFirstJoinMessage flag; everyone else uses JoinMessage.
				if (!p.hasPlayedBefore()) {
					if (plugin.getConfig().getBoolean("EnableFirstJoinMessage")) {
						PluginManager pm = Bukkit.getServer().getPluginManager();
						// Without Vault, %prefix% and %suffix% become empty text; the else branch
						// fills them from Main.chat instead.
						if (pm.getPlugin("Vault") == null) {
							List<String> FJM = Main.messagedata.getConfig().getStringList("FirstJoinMessage");
							Random random = new Random();
							// nextInt needs a positive bound, so an empty or missing
							// FirstJoinMessage list makes it throw IllegalArgumentException, which
							// the outer catch turns into a silent return. With three messages the
							// bound is 3 and selector is 0, 1 or 2.
							int selector = random.nextInt(FJM.size());
							String chosenMessage = FJM.get(selector);
							chosenMessage = chosenMessage.replace("%displayname%", p.getDisplayName())
									.replace("%name%", p.getName()).replace("%prefix%", "")
									.replace("%suffix%", "");
							FJM = null;
							random = null;
							selector = -1;
							// When the PlaceHolderAPI plugin is found, its placeholders are
							// expanded after the four built-in tokens have been replaced.
							if (pm.getPlugin("PlaceHolderAPI") != null) {
								chosenMessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), chosenMessage);
								// The vanish check comes after selection and replacement, so that
								// work still runs for vanished players; only the broadcast is
								// skipped.
								if (isVanished(e.getPlayer()))
									return;
								// The regex matches a literal backslash followed by n. A
								// configured line "Welcome %name%\nEnjoy" therefore becomes two
								// broadcasts, each passed through Utils.chat.
								for (String line : (chosenMessage.split("\\\\n"))) {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								}
								return;
							} else {
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								}
								return;
							}
						} else {
							// Same selection as the branch above, but prefix and suffix come from
							// Vault's chat service.
							List<String> FJM = Main.messagedata.getConfig().getStringList("FirstJoinMessage");
							Random random = new Random();
							int selector = random.nextInt(FJM.size());
							String chosenMessage = FJM.get(selector);
							chosenMessage = chosenMessage.replace("%displayname%", p.getDisplayName())
									.replace("%name%", p.getName())
									.replace("%prefix%", Main.chat.getPlayerPrefix(p))
									.replace("%suffix%", Main.chat.getPlayerSuffix(p));
							FJM = null;
							random = null;
							selector = -1;
							if (pm.getPlugin("PlaceHolderAPI") != null) {
								chosenMessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), chosenMessage);
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								}
								return;
							} else {
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								}
								return;
							}
						}

					} else {
						return;
					}
				} else {
					// Returning players follow the same steps, using the JoinMessage list and the
					// EnableJoinMessage flag.
					if (plugin.getConfig().getBoolean("EnableJoinMessage")) {
						PluginManager pm = Bukkit.getServer().getPluginManager();
						if (pm.getPlugin("Vault") == null) {
							List<String> JM = Main.messagedata.getConfig().getStringList("JoinMessage");
							Random random = new Random();
							// Same bound rule: an empty JoinMessage list ends the handler through
							// the outer catch.
							int selector = random.nextInt(JM.size());
							String chosenMessage = JM.get(selector);
							chosenMessage = chosenMessage.replace("%displayname%", p.getDisplayName())
									.replace("%name%", p.getName()).replace("%prefix%", "")
									.replace("%suffix%", "");
							JM = null;
							random = null;
							selector = -1;
							if (pm.getPlugin("PlaceHolderAPI") != null) {
								chosenMessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), chosenMessage);
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								}
								return;
							} else {
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								}
								return;
							}
						} else {
							List<String> JM = Main.messagedata.getConfig().getStringList("JoinMessage");
							Random random = new Random();
							int selector = random.nextInt(JM.size());
							String chosenMessage = JM.get(selector);
							chosenMessage = chosenMessage.replace("%displayname%", p.getDisplayName())
									.replace("%name%", p.getName())
									.replace("%prefix%", Main.chat.getPlayerPrefix(p))
									.replace("%suffix%", Main.chat.getPlayerSuffix(p));
							JM = null;
							random = null;
							selector = -1;
							if (pm.getPlugin("PlaceHolderAPI") != null) {
								chosenMessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), chosenMessage);
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								}
								return;
							} else {
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								}
								return;
							}
						}
					} else {
						return;
					}
				}
			} catch (NullPointerException exception) {
				// fallback when a lookup above failed with a null
				if (!p.hasPlayedBefore()) {
					// In every branch of this fallback, %prefix% and %suffix% are replaced with
					// empty text, so Main.chat is never read here.
					if (plugin.getConfig().getBoolean("EnableFirstJoinMessage")) {
						PluginManager pm = Bukkit.getServer().getPluginManager();
						if (pm.getPlugin("Vault") == null) {
							List<String> FJM = Main.messagedata.getConfig().getStringList("FirstJoinMessage");
							Random random = new Random();
							int selector = random.nextInt(FJM.size());
							String chosenMessage = FJM.get(selector);
							chosenMessage = chosenMessage.replace("%displayname%", p.getDisplayName())
									.replace("%name%", p.getName()).replace("%prefix%", "")
									.replace("%suffix%", "");
							FJM = null;
							random = null;
							selector = -1;
							chosenMessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), chosenMessage);
							if (isVanished(e.getPlayer()))
								return;
							for (String line : (chosenMessage.split("\\\\n"))) {
								// Each broadcast is guarded separately. An
								// IllegalArgumentException stops the remaining lines and ends the
								// handler, while lines already sent stay sent.
								try {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								} catch (IllegalArgumentException IAE) {
									return;
								}
							}
							return;
						} else {
							List<String> FJM = Main.messagedata.getConfig().getStringList("FirstJoinMessage");
							Random random = new Random();
							int selector = random.nextInt(FJM.size());
							String chosenMessage = FJM.get(selector);
							chosenMessage = chosenMessage.replace("%displayname%", p.getDisplayName())
									.replace("%name%", p.getName()).replace("%prefix%", "")
									.replace("%suffix%", "");
							FJM = null;
							random = null;
							selector = -1;
							chosenMessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), chosenMessage);
							if (isVanished(e.getPlayer()))
								return;
							for (String line : (chosenMessage.split("\\\\n"))) {
								try {
									Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
								} catch (IllegalArgumentException IAE) {
									return;
								}
							}
							return;
						}

					} else {
						return;
					}
				} else {
					// The returning-player fallback checks for PlaceHolderAPI before expanding
					// placeholders, as the main path does.
					if (plugin.getConfig().getBoolean("EnableJoinMessage")) {
						PluginManager pm = Bukkit.getServer().getPluginManager();
						if (pm.getPlugin("Vault") == null) {
							List<String> JM = Main.messagedata.getConfig().getStringList("JoinMessage");
							Random random = new Random();
							int selector = random.nextInt(JM.size());
							String chosenMessage = JM.get(selector);
							chosenMessage = chosenMessage.replace("%displayname%", p.getDisplayName())
									.replace("%name%", p.getName()).replace("%prefix%", "")
									.replace("%suffix%", "");
							JM = null;
							random = null;
							selector = -1;
							// Only the plugin check decides whether placeholders are expanded;
							// prefix and suffix are already empty in both Vault branches.
							if (pm.getPlugin("PlaceHolderAPI") != null) {
								chosenMessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), chosenMessage);
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									try {
										Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
									} catch (IllegalArgumentException IAE) {
										return;
									}
								}
								return;
							} else {
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									try {
										Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
									} catch (IllegalArgumentException IAE) {
										return;
									}
								}
								return;
							}
						} else {
							List<String> JM = Main.messagedata.getConfig().getStringList("JoinMessage");
							Random random = new Random();
							int selector = random.nextInt(JM.size());
							String chosenMessage = JM.get(selector);
							chosenMessage = chosenMessage.replace("%displayname%", p.getDisplayName())
									.replace("%name%", p.getName()).replace("%prefix%", "")
									.replace("%suffix%", "");
							JM = null;
							random = null;
							selector = -1;
							if (pm.getPlugin("PlaceHolderAPI") != null) {
								chosenMessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), chosenMessage);
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									try {
										Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
									} catch (IllegalArgumentException IAE) {
										return;
									}
								}
								return;
							} else {
								if (isVanished(e.getPlayer()))
									return;
								for (String line : (chosenMessage.split("\\\\n"))) {
									try {
										Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
									} catch (IllegalArgumentException IAE) {
										return;
									}
								}
								return;
							}
						}
					} else {
						return;
					}
				}
			}
		} catch (IllegalArgumentException IAE) {
			// Reached when a message list is empty, or when any other IllegalArgumentException
			// escapes the blocks above. The join then passes with no message at all, because the
			// default was already cleared.
			return;
		}
	}
}
