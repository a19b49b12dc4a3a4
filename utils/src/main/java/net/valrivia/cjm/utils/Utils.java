package net.valrivia.cjm.utils;

import org.bukkit.ChatColor;

public class Utils {

    /**
     * Turns & colour codes into the server's colours, e.g. "&aHi" into green "Hi".
     */
    public static String chat(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
