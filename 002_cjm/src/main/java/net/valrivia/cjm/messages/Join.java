/*
 * Broadcasts a custom join message when a player joins. The first-join text goes to players who
 * have not played before and the regular text to everyone else, each behind its own config flag.
 * Tokens are replaced first, then the text goes through Utils.chat, then through PlaceholderAPI
 * for the joining player.
 */
package net.valrivia.cjm.messages;

import me.clip.placeholderapi.PlaceholderAPI;

import net.valrivia.cjm.Main;
import net.valrivia.cjm.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Join implements Listener {
	
	private Main plugin;
	
	public Join(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Blanked on every join, so with the matching flag off no join message appears at all.
		e.setJoinMessage("");
		if (!p.hasPlayedBefore()) {
			if (this.plugin.getConfig().getBoolean("EnableFirstJoinMessage")) {
				// Prefix and suffix come from the shared Main.chat. PlaceholderAPI runs afterwards
				// on the whole text, so it also expands placeholders inside those swapped-in
				// values.
				String FJM = Utils.chat(this.plugin.getConfig().getString("FirstJoinMessage").replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p)));
			    FJM = PlaceholderAPI.setPlaceholders(e.getPlayer(), FJM);
				Bukkit.broadcastMessage(FJM);
			}
		} else if (this.plugin.getConfig().getBoolean("EnableJoinMessage")) {
			String JM = Utils.chat(this.plugin.getConfig().getString("JoinMessage").replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p)));
			JM = PlaceholderAPI.setPlaceholders(e.getPlayer(), JM);
			Bukkit.broadcastMessage(JM);
		}
	}
}
