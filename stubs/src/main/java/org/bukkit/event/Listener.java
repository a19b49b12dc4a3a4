// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.event;

public interface Listener {
}
