/*
 * Replaces the default quit message with a configurable broadcast. It is built the same way as the
 * join message: tokens replaced, then the text passed through Utils.chat and PlaceholderAPI for
 * the leaving player.
 */
package net.valrivia.cjm.messages;

import me.clip.placeholderapi.PlaceholderAPI;

import net.valrivia.cjm.Main;
import net.valrivia.cjm.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Quit implements Listener {
	
	private Main plugin;
	
	public Quit(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// Cleared on every quit, so with EnableQuitMessage off players leave without any message.
		e.setQuitMessage("");
		if (this.plugin.getConfig().getBoolean("EnableQuitMessage")) {
			String QM = Utils.chat(this.plugin.getConfig().getString("QuitMessage").replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p)));
			QM = PlaceholderAPI.setPlaceholders(e.getPlayer(), QM);
			Bukkit.broadcastMessage(QM);
		}
	}
}
