// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Carries the server's own line, which the server broadcasts after the handlers unless they emptied it. */
public class PlayerJoinEvent {
    private final Player player;
    private String joinMessage;

    public PlayerJoinEvent(Player player, String joinMessage) {
        this.player = player;
        this.joinMessage = joinMessage;
    }

    public Player getPlayer() {
        return player;
    }

    public String getJoinMessage() {
        return joinMessage;
    }

    public void setJoinMessage(String joinMessage) {
        this.joinMessage = joinMessage;
    }
}
