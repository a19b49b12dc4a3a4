/*
 * Replaces the server's default join broadcast with a configurable one. First-time players get the
 * FirstJoinMessage template and returning players get the JoinMessage template, each only when its
 * Enable flag in the config is true. The template's placeholders are filled in and the result is
 * broadcast to everyone.
 */
package net.valrivia.cjm.messages;

import java.util.Random;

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

        final Player p = e.getPlayer();

        // The default message is blanked before any config check, so with both flags off nobody
        // sees a join line at all.
        e.setJoinMessage("");

        if (!p.hasPlayedBefore()) {
            if (plugin.getConfig().getBoolean("EnableFirstJoinMessage")) {
                String arr[] = { "A", "B", "C", "D" };
                Random random = new Random();
                int select = random.nextInt(arr.length);
                System.out.println("Random String selected: " + arr[select]);
                // The four plugin tokens are replaced first, then the text passes through
                // Utils.chat and PlaceholderAPI; with the name Steve, "Hi %name%" becomes "Hi
                // Steve" before PlaceholderAPI sees it.
                String FJM = Utils.chat(plugin.getConfig().getString("FirstJoinMessage").replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p)));
                FJM = PlaceholderAPI.setPlaceholders(e.getPlayer(), FJM);
                Bukkit.broadcastMessage(FJM);
            }
        }

        else {
            if (plugin.getConfig().getBoolean("EnableJoinMessage")) {
                String JM = Utils.chat(plugin.getConfig().getString("JoinMessage").replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p)));
                JM = PlaceholderAPI.setPlaceholders(e.getPlayer(), JM);
                Bukkit.broadcastMessage(JM);
            }
        }

    }

}
