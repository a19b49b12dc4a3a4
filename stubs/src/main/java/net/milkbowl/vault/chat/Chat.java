// Stand-in for Vault's chat API, written from this project's callers; not Vault's code.
package net.milkbowl.vault.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/** Answers the prefix and suffix the server was told for each player, empty when none. */
public class Chat {
    private final Map<String, String> prefixes = new ConcurrentHashMap<>();
    private final Map<String, String> suffixes = new ConcurrentHashMap<>();

    public String getPlayerPrefix(Player player) {
        return prefixes.getOrDefault(player.getName(), "");
    }

    public String getPlayerSuffix(Player player) {
        return suffixes.getOrDefault(player.getName(), "");
    }

    public void setPlayerPrefix(Player player, String prefix) {
        prefixes.put(player.getName(), prefix);
    }

    public void setPlayerSuffix(Player player, String suffix) {
        suffixes.put(player.getName(), suffix);
    }
}
