// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Carries the server's own line, which the server broadcasts after the handlers unless they emptied it. */
public class PlayerQuitEvent {
    private final Player player;
    private String quitMessage;

    public PlayerQuitEvent(Player player, String quitMessage) {
        this.player = player;
        this.quitMessage = quitMessage;
    }

    public Player getPlayer() {
        return player;
    }

    public String getQuitMessage() {
        return quitMessage;
    }

    public void setQuitMessage(String quitMessage) {
        this.quitMessage = quitMessage;
    }
}
