/*
 * Sends a join greeting only to the joining player, using the PrivateFirstJoinMessage template on
 * a first join and PrivateJoinMessage otherwise, each gated by its own Enable flag. It leaves the
 * event's public join message untouched, so it works alongside the broadcast listener in Join.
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

public class PrivateJoin implements Listener {

    private Main plugin;

    public PrivateJoin(Main plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {

        final Player p = e.getPlayer();

        // hasPlayedBefore is false only on a player's first join to this server, and that case
        // selects the first-join template.
        if (!p.hasPlayedBefore()) {
            if (plugin.getConfig().getBoolean("EnablePrivateFirstJoinMessage")) {
                // Tokens are filled in the same order as in the public messages: display name,
                // name, prefix and suffix, and then PlaceholderAPI.
                String PFJM = Utils.chat(plugin.getConfig().getString("PrivateFirstJoinMessage").replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p)));
                PFJM = PlaceholderAPI.setPlaceholders(e.getPlayer(), PFJM);
                p.sendMessage(PFJM);
            }
        }

        else {
            if (plugin.getConfig().getBoolean("EnablePrivateJoinMessage")) {
                String PJM = Utils.chat(plugin.getConfig().getString("PrivateJoinMessage").replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p)));
                PJM = PlaceholderAPI.setPlaceholders(e.getPlayer(), PJM);
                p.sendMessage(PJM);
            }
        }

    }

}
