/*
 * Sends a join message only to the joining player. As with the broadcast version, the first-join
 * or regular text is chosen by hasPlayedBefore and gated by its own config flag, then built by
 * token replacement, Utils.chat and PlaceholderAPI. The server's join message is left as it is
 * here. For players with cjm.admin, cjm.update or operator status it also runs an update check
 * and, if an update is reported, sends them a framed notice.
 */
package net.valrivia.cjm.messages;

import me.clip.placeholderapi.PlaceholderAPI;

import net.valrivia.cjm.Main;
import net.valrivia.cjm.UpdateChecker;
import net.valrivia.cjm.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PrivateJoin implements Listener {
	
	private Main plugin;
	
	public PrivateJoin(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (!p.hasPlayedBefore()) {
			if (this.plugin.getConfig().getBoolean("EnablePrivateFirstJoinMessage")) {
				// Same tokens as the public message, but the result goes to p.sendMessage, so no
				// one else sees it.
				String PFJM = Utils.chat(this.plugin.getConfig().getString("PrivateFirstJoinMessage").replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p)));
				PFJM = PlaceholderAPI.setPlaceholders(e.getPlayer(), PFJM);
				p.sendMessage(PFJM);
			}
		} else if (this.plugin.getConfig().getBoolean("EnablePrivateJoinMessage")) {
			String PJM = Utils.chat(this.plugin.getConfig().getString("PrivateJoinMessage").replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p)));
			PJM = PlaceholderAPI.setPlaceholders(e.getPlayer(), PJM);
			p.sendMessage(PJM);
		}
		// Update Notify
		if (p.hasPermission("cjm.admin") || p.hasPermission("cjm.update") || p.isOp()) {
			// A new checker is created for each qualifying join, so each such join repeats the
			// check.
			UpdateChecker updater = new UpdateChecker(plugin, UpdateChecker.ID);
			// The check runs off the main thread, so the join does not wait for it. Any failure of it is
			// logged with a stack trace.
			Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
				try {
					if (updater.checkForUpdates()) {
						// Five raw lines colored with ChatColor: two yellow rules around the
						// notice text and the download link.
						p.sendRawMessage(ChatColor.YELLOW + "==================================================");
						p.sendRawMessage(ChatColor.GREEN + "You are using an outdated version of CJM!");
						p.sendRawMessage(ChatColor.GREEN + "Download the latest version here:");
						p.sendRawMessage(ChatColor.DARK_GREEN + "https://www.spigotmc.org/resources/custom-join-messages-vault-placeholderapi-support-1-8-1-15-2.71608/");
						p.sendRawMessage(ChatColor.YELLOW + "==================================================");
					}
				} catch (Exception e1) {
					plugin.getLogger().info("Could not check for updates! Stacktrace:");
					e1.printStackTrace();
				}
			});
		}
	}
}
