// Stand-in for PlaceholderAPI, written from this project's callers; not PlaceholderAPI's code.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/** Fills the one placeholder this stand-in knows, %player_name%. */
public class PlaceholderAPI {
    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }
}
